/*
 * Shows a ranked list of GiftUser entries. Each row reuses or inflates the item_gift_ranking
 * layout, then gets a rank number from its position, the username, and the large avatar loaded
 * with the avatar image options.
 */
package com.belsara.dudusns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.GiftUser;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.widget.CircleImageView;

public class GIftRankingAdapter extends BaseListAdapter<GiftUser> {


    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no holder tag is inflated fresh rather than reused.
        if (null == convertView || null == convertView.getTag()) {
            LayoutInflater inflater = getLayoutInflater(parent.getContext());
            convertView = inflater.inflate(R.layout.item_gift_ranking, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftUser giftUser=dataList.get(position);
        // The rank is derived from list order, not from the data. Position 0 shows "1", so the
        // list must already be sorted.
        setText(holder.tvRank,String.valueOf(position+1));
        setText(holder.tvName,giftUser.getUsername());
        // Loading through ImageLoader on every bind replaces whatever avatar a recycled row
        // showed.
        ImageLoader.getInstance().displayImage(giftUser.getAvatar_big(), holder.ivHead, ImageOptions.avatarOptions);

        return convertView;
    }


    static class ViewHolder {
        @InjectView(R.id.tv_rank)
        TextView tvRank;
        @InjectView(R.id.iv_head)
        CircleImageView ivHead;
        @InjectView(R.id.tv_title)
        TextView tvName;
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
