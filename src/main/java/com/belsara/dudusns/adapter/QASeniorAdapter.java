/*
 * Shows QASenior entries as rows with avatar, name, optional school and info lines, counters and a
 * reply rate, and opens a detail page when a row is tapped. Data enters through addItems and
 * leaves through clear, and both call notifyDataSetChanged so the list redraws. getView stores
 * each row's position in the llQaSenior tag and makes the adapter the row's click listener.
 * onClick reads the position back and starts the QA_SENIOR page with that item's user id.
 */
package com.belsara.dudusns.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.QASenior;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.helper.Navigator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QASeniorAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The backing list is created in the instance initializer, so it is non-null from
     * construction. Within this class only addItems and clear change it.
     */
    protected ArrayList<QASenior> items;

    {
        items = new ArrayList<>();
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return getSize();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end, for example position 3 with 3 items.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qa_senior, null);
        ViewHolder holder;
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder(view);
            view.setTag(holder);
            view.setOnClickListener(this);
        }
        // The position goes on llQaSenior and not on the row view, because the row's own tag
        // already holds the holder. onClick needs both tags.
        holder.llQaSenior.setTag(position);

        QASenior bean = items.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvatar_big(), holder.user_image);
        holder.tvName.setText(bean.getUsername());
        // 学校
        String reason = bean.getReason();
        // An empty reason hides the school line with GONE, so it takes no space. A non-empty value
        // sets the text and makes the line visible again.
        if (StringUtils.isEmpty(reason)) {
            holder.tvSchool.setVisibility(View.GONE);
        } else {
            holder.tvSchool.setText(reason);
            holder.tvSchool.setVisibility(View.VISIBLE);
        }
        String info = bean.getInfo();
        if (StringUtils.isEmpty(info)) {
            holder.tvInfo.setVisibility(View.GONE);
        } else {
            holder.tvInfo.setText(info);
            holder.tvInfo.setVisibility(View.VISIBLE);
        }
        // 收获悬赏值
        int rewardCount = bean.getReceived_gift_count();
        // 收到的提问数
        int qaCount = bean.getReceived_question_count();
        // 回答提问数
        int replyQaCount = bean.getReply_question_count();
        // 热门值 0
        holder.tvPopularity.setText("0");
        // 收获悬赏值
        holder.tvReward.setText(String.valueOf(rewardCount));
        // 收到的提问数
        holder.tvQa.setText(String.valueOf(qaCount));
        // 回答提问比重，按百分比显示
        float proportion = qaCount == 0 ? 0 : replyQaCount * 100f / qaCount;
        // proportion is replies as a percent of received questions. Zero questions gives 0, which
        // avoids dividing by zero. For example, 3 replies out of 8 questions gives 37.5, and the
        // "0.0" pattern keeps one decimal, so 2 out of 3 shows 66.7%. The counts go through
        // String.valueOf because setText(int) would read an int as a string resource id.
        DecimalFormat velocityFormat = new DecimalFormat("0.0");
        holder.tvReplyProportion.setText(velocityFormat.format(proportion) + "%");

        return view;
    }

    public void addItems(List<QASenior> beans) {
        // Null or empty input leaves the list unchanged, but notifyDataSetChanged still runs.
        if (this.items != null && beans != null && !beans.isEmpty()) {
            this.items.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {

        @InjectView(R.id.ll_qa_senior)
        View llQaSenior;
        @InjectView(R.id.offer_image)
        ImageView user_image;
        @InjectView(R.id.tv_title)
        TextView tvName;
        @InjectView(R.id.tv_info)
        TextView tvInfo;
        @InjectView(R.id.tv_popularity)
        TextView tvPopularity;
        @InjectView(R.id.tv_reward)
        TextView tvReward;
        @InjectView(R.id.tv_qa)
        TextView tvQa;
        @InjectView(R.id.tv_reply_proportion)
        TextView tvReplyProportion;
        @InjectView(R.id.tv_school)
        TextView tvSchool;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    @Override
    public void onClick(View view) {
        // The clicked view is the row root, whose tag is the ViewHolder set in getView. The
        // Integer tag on that holder's llQaSenior gives the position.
        ViewHolder holder = (ViewHolder) view.getTag();
        int position = (Integer) holder.llQaSenior.getTag();
        // The bounds check skips a tap on a row whose position is no longer in the list, for
        // example after clear emptied the list while the row was still on screen.
        if (position < items.size()) {
            QASenior senior = items.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_KEY_CATALOG", 1);// type
            bundle.putString("user_id", senior.getUser_id());
            Navigator.startSimpleBackActivityWithArgs(view.getContext(), PageType.QA_SENIOR, bundle);
        }
    }

}
