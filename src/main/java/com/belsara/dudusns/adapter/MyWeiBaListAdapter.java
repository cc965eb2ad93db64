/*
 * Renders each WeibaBean as a row: the big avatar is loaded through the shared ImageLoader with
 * the rounded-corner options, and the post count, member count and name are set as text. Counts
 * are appended to their labels, so a thread count of 12 shows as 帖子:12. Rows are reused through
 * the holder in the view tag.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;

public class MyWeiBaListAdapter extends BaseListAdapter<WeibaBean> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view lacking a holder tag is inflated anew rather than cast, so only rows built here
        // are reused; every field is then rewritten below.
        if (convertView == null || convertView.getTag() == null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_weiba , null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        //接收数据
        WeibaBean bean = dataList.get(position);
        //头像
        ImageLoader.getInstance().displayImage(bean.getAvatar_big(),holder.avatar, ImageOptions.roundCornerOptions);
        //帖子
        holder.tiezi.setText("帖子:"+bean.getThread_count());
        //成员
        holder.member.setText("成员:"+bean.getFollower_count());

        /// 微吧名称
        holder.name.setText(bean.getWeiba_name());

        return convertView;
    }

    /**
     * The fields are filled by ButterKnife.inject in the constructor, matched by the ids in the
     * annotations.
     */
    static class ViewHolder{
        @InjectView(R.id.iv_avatar)
        ImageView avatar;
        @InjectView(R.id.tv_weiba_name)
        TextView name;
        @InjectView(R.id.tv_tiezi)
        TextView tiezi;
        @InjectView(R.id.tv_intro)
        TextView member;

        public ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }
}
