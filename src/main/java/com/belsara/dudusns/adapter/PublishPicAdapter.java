/*
 * Shows the picture paths chosen for publishing in a RecyclerView, with one extra add cell after
 * the last path. The count and view type reserve that trailing slot. Binding either makes the last
 * cell the add button with its own drawable or loads a path and tags the clear button with it.
 * Holders handle clicks by calling the OnAddClickListener for the add cell, or by removing the
 * tagged path from the adapter's items and notifying the view.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;

import java.io.Serializable;
import java.util.List;

public class PublishPicAdapter extends BaseRecyclerAdapter {

	/**
	 * Local thumbnail options. The pic_bg placeholder shows while loading, on failure and for an
	 * empty URI. The view is reset before each load, there is no disk cache, scaling is exact, and
	 * RGB_565 bitmaps keep memory at two bytes per pixel.
	 */
	public com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic_bg)
			.showImageOnFail(R.drawable.pic_bg).showImageOnLoading(R.drawable.pic_bg).showImageForEmptyUri(R.drawable.pic_bg)
			.resetViewBeforeLoading(true).cacheOnDisk(false).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
	/**
	 * May be null, in which case the add cell ignores taps.
	 */
	private OnAddClickListener listener;

	@Override
	protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item,
			int position) {
		bindPicViewHolder(holder, (String) item, position);
	}

	public PublishPicAdapter(Context context, OnAddClickListener listener) {
		super(context, 0);
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// Reserves one more slot for the add cell. For example, two paths give three cells, and
		// zero paths give one.
		return super.getItemCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// the last item is the "add picture" button
		if (position == getItemCount() - 1)
			return -2;
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// All view types, including the add cell's -2, are built by onCreateDefaultViewHolder and
		// share one layout.
		return onCreateDefaultViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The last position binds an empty string because mItems has no entry there.
		bindPicViewHolder(holder, position == getItemCount() - 1 ? ""
				: (String) mItems.get(position), position);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
		return new PicViewHolder(mInflater.inflate(
				R.layout.as_item_publish_pic_n, parent, false), this);
	}

	public interface OnAddClickListener {
		public void onAddClick();
	}

	protected void bindPicViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
		PicViewHolder viewHolder = (PicViewHolder) holder;
		// The add cell hides the clear button, shows the add drawable and gets the -2 tag that
		// onClick checks.
		if (position == getItemCount() - 1) {
			viewHolder.clearButton.setVisibility(View.GONE);
			viewHolder.image.setBackgroundResource(R.drawable.ic_tianjiatupian);
			viewHolder.image.setTag(-2);
			viewHolder.image.setOnClickListener(viewHolder);
		} else {
			ImageLoader.getInstance().displayImage("file://" + item, viewHolder.image, imageOptions);
			viewHolder.clearButton.setTag(item);
		}
	}

	/**
	 * Holds the adapter for its listener and item list. The clear button's listener is attached
	 * once, and the image's listener only when the holder is bound as the add cell.
	 */
	private static class PicViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView image;
		ImageView clearButton;
		PublishPicAdapter adapter;

		public PicViewHolder(View itemView, PublishPicAdapter adapter) {
			super(itemView);
			this.adapter = adapter;
			image = (ImageView) itemView.findViewById(R.id.img);
			clearButton = (ImageView) itemView
					.findViewById(R.id.iv_clear_img);
			clearButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.img) {
				Object tag = v.getTag();
				// Calls the listener only for an image tagged with the Integer -2 and only when a
				// listener exists.
				if (adapter.listener != null && tag instanceof Integer
						&& (int) tag == -2) {
					adapter.listener.onAddClick();
				}
			} else if (id == R.id.iv_clear_img) {
				String item = (String) v.getTag();
				List<String> items = adapter.getItems();
				if (item != null) {
					// Matching is by value, so the first of several equal paths is removed.
					int index = items.indexOf(item);
					if (index != -1) {
						items.remove(index);
						// A single removal is animated while paths remain. When the list becomes
						// empty, a full refresh is used.
						if (items.size() > 0) {
							adapter.notifyItemRemoved(index);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}

	}

}
