/*
 * RecyclerView adapter for a mixed feed of Recommend items that picks one of three row layouts per
 * item: a lecture card, a digest card or a plain image. getItemViewType decides the type, and both
 * onCreateViewHolder and onBindViewHolder branch on it. Header, footer and any other types go to
 * the base adapter. Every created row gets the shared onClickListener and carries its own holder
 * as its tag.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Recommend;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.viewholder.ImageViewHolder;
import com.belsara.dudusns.viewholder.LectrueViewHolderHome;
import com.belsara.dudusns.viewholder.RecommendViewHolder;

import java.io.Serializable;

public class RecommendAdapter extends BaseRecyclerAdapter {
    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder viewHolder, Serializable recommend, int position) {
        bindDefault(viewHolder, (Recommend) recommend, position);
    }

    /**
     * Empty, so rows handled by onBindDefaultViewHolder get no data binding here.
     */
    protected void bindDefault(RecyclerView.ViewHolder viewHolder, Recommend strategy, int position) {

    }

    public RecommendAdapter(Context context) {
        // Behavior mode 3 means, in getItemViewType, a header at position 0 and a footer at the
        // last position.
        super(context, 3);
    }


    // -1 header, -2 footer, -3 lecture, -4 experience, -5 image
    @Override
    public int getItemViewType(int position) {
        // Header and footer are tested first, so getItem is never cast to Recommend at those
        // positions.
        if (position == 0 && (BEHAVIOR_MODE == 1 || BEHAVIOR_MODE == 3)) {
            return -1;
        } else if (position + 1 == getItemCount() && (BEHAVIOR_MODE == 2 || BEHAVIOR_MODE == 3)) {
            return -2;
        }
        // An imageless item becomes a lecture card (-3) or a digest card (-4) depending on
        // getType(). Any item with an image, or an imageless item of another type, becomes an
        // image row (-5). Example: type "lecture" with a non-empty image gives -5. getType() must
        // be non-null when the image is empty.
        if (TextUtils.isEmpty(((Recommend) getItem(position)).getImage()) && ((Recommend) getItem(position)).getType().equals("lecture"))
            return -3;
        else if (TextUtils.isEmpty(((Recommend) getItem(position)).getImage()) && ((Recommend) getItem(position)).getType().equals("digest"))
            return -4;
        return -5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -3) {
            LectrueViewHolderHome holder = new LectrueViewHolderHome(mInflater.inflate(R.layout.item_list_leture, parent, false));
            // The tag lets the shared click listener get the holder back from the clicked view.
            holder.itemView.setOnClickListener(onClickListener);
            holder.itemView.setTag(holder);
            return holder;
        } else if (viewType == -4) {
            RecommendViewHolder holder = new RecommendViewHolder(mInflater.inflate(R.layout.item_experinece, parent, false));
            holder.itemView.setOnClickListener(onClickListener);
            holder.itemView.setTag(holder);
            return holder;
        } else if (viewType == -5) {
            ImageViewHolder holder = new ImageViewHolder(mInflater.inflate(R.layout.item_image, parent, false));
            holder.itemView.setOnClickListener(onClickListener);
            holder.itemView.setTag(holder);
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on the type fixed when the holder was created. getIndex(position) supplies the
        // index argument, which neither binder reads.
        int type = viewHolder.getItemViewType();
        if (type == -3) {
            bindLecture((LectrueViewHolderHome) viewHolder, (Recommend) getItem(position), getIndex(position));
        } else if (type == -4) {
            bindExperience((RecommendViewHolder) viewHolder, (Recommend) (getItem(position)), getIndex(position));
        } else if (type == -5) {
            ((ImageViewHolder) viewHolder).loadImage(((Recommend) getItem(position)).getImage());
        }
        // The base bind runs for every row after the type-specific binding.
        super.onBindViewHolder(viewHolder, position);
    }

    private void bindLecture(LectrueViewHolderHome holder, Recommend lectureBean, int position) {
        // The type label is made visible on every lecture card in this feed.
        holder.type.setVisibility(View.VISIBLE);
        holder.bindData(lectureBean, mContext);
    }

    private void bindExperience(RecommendViewHolder holder, Recommend experinece, int position) {
        holder.typeLabel.setVisibility(View.VISIBLE);
        holder.bindRecommend(experinece);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The fallback row is a full-width ImageView, 200dp tall, on a solid background colour,
        // wrapped in ImageHolder.
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                (int) SystemUtils.dpToPx(200.0F));
        imageView.setBackgroundColor(0xff00ffff);
        imageView.setLayoutParams(params);
        return new ImageHolder(imageView);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
