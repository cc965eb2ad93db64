/*
 * Renders each reward event in dataList as a list row showing its content, the reward amount
 * formatted into rewardFormat, and its time. Rows are reused: a recycled convertView carries its
 * ViewHolder as its tag. A new layout is inflated and bound only when the view or its tag is
 * missing.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.RewardEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GiftRewardRecordAdapter extends BaseListAdapter<RewardEvent>{
    /**
     * The %d slot takes the need_dubi value, e.g. 20 puts 20 between the two text parts.
     */
    private final String rewardFormat = "礼物+%d嘟币";

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.gift_reward_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RewardEvent item = dataList.get(position);
        setText(holder.tvEvent,item.getContent());
        setText(holder.tvCost,String.format(Locale.getDefault(),rewardFormat,item.getNeed_dubi()));
        // The pattern puts hour and minute on the first line and the date on the second; the line
        // break and spaces are part of the output.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm \r\n yyyy-MM-dd");
        // ctime holds seconds, so it is multiplied by 1000L to get the milliseconds Date expects,
        // e.g. 1500000000 becomes 1500000000000. The L suffix keeps the product in long
        // arithmetic.
        String time = format.format(new Date(item.getCtime()*1000L));
        setText(holder.tvTime,time);
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_event)
        TextView tvEvent;
        @InjectView(R.id.tv_cost)
        TextView tvCost;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
