/*
 * Shows public lectures in a list, each row with the teacher name, intro, title and a cover image.
 * Rows are reused through a holder kept in the view's tag. The image loader fetches the cover, and
 * its completion callback crops the bitmap and sets the image view's aspect ratio. setLectures
 * replaces the contents of the list given to the constructor in place and then refreshes.
 */
package com.belsara.dudusns.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.widget.RatioImageView;

import java.util.List;

public class LectureAdapter extends BaseAdapter {

	Handler handler = new Handler(Looper.getMainLooper());
	private List<LectureBean> lectures;

	public LectureAdapter(List<LectureBean> lectures) {
		super();
		this.lectures = lectures;
	}

	@Override
	public int getCount() {
		return lectures.size();
	}

	@Override
	public Object getItem(int position) {
		return lectures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LectureViewHolder viewHolder;
		// Reuses the holder only when the recycled view carries one in its tag. Otherwise it
		// inflates a new row and builds a holder for it.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (LectureViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_lecture, null,false);
			viewHolder = new LectureViewHolder(convertView);
		}
		LectureBean lectureBean = lectures.get(position);
		// The title view shows the teacher's name and the type view shows the lecture title.
		viewHolder.titleView.setText(lectureBean.getTeacher_name());
		viewHolder.introView.setText(lectureBean.getLecture_intro());
		viewHolder.typeView.setText(lectureBean.getTitle());
		
		// Wraps the holder's image view so the loader can target it while the listener also
		// receives the callbacks.
		com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(viewHolder.bgView);
		// The completion callback runs later and reaches the row's image view through this copy of
		// the holder.
		final LectureViewHolder holder = viewHolder;
		
		ImageLoader.getInstance().displayImage(lectureBean.getCover(), imageAware,ImageOptions.noScaleOptions,new  com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Bitmap bmp = loadedImage;
				// Width divided by height of the full cover. For example, an 800x400 cover gives
				// 2.0.
				float ratio = (float) loadedImage.getWidth()/loadedImage.getHeight();
				// with several lectures only the right half of the cover is shown
				if (LectureAdapter.this.getCount() > 1) {
					// Keeps only the right half, starting at x = width/2, so the ratio is halved
					// as well. The 800x400 cover becomes 400x400 with a ratio of 1.0.
					bmp = Bitmap.createBitmap(loadedImage, loadedImage.getWidth()/2,0,loadedImage.getWidth()/2, loadedImage.getHeight());
					holder.bgView.setRatio(ratio/2);
				}else{
					holder.bgView.setRatio(ratio);
				}
				holder.bgView.setImageBitmap(bmp);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		},null);
		return convertView;
	}

	/**
	 * Mutates the list held since construction instead of swapping in the argument, then notifies
	 * observers.
	 */
	public void setLectures(List<LectureBean> lectures) {
		this.lectures.clear();
		this.lectures.addAll(lectures);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the four views that are looked up by id in each row.
	 */
	private static class LectureViewHolder{
		private final TextView titleView ;
		private final TextView typeView ;
		private final TextView introView ;
		private final RatioImageView bgView ;
		

		public LectureViewHolder(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			typeView = (TextView) convertView.findViewById(R.id.iv_type);
			introView = (TextView) convertView.findViewById(R.id.tv_intro);
			bgView = (RatioImageView) convertView.findViewById(R.id.iv_bg);
		}
	}
}
