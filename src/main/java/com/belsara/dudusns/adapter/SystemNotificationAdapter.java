package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.SystemNotificationList;
import com.belsara.dudusns.widget.BadgeView;

import java.util.HashMap;

public class SystemNotificationAdapter extends BaseListAdapter<SystemNotificationList.NotificationBean> {

    /**
     * Keys are msg_type values. Only comment and digg types have an icon.
     */
    private final HashMap<String, Integer> iconResources = new HashMap<>();

    public SystemNotificationAdapter() {
        iconResources.put("unread_comment", R.drawable.icon_notification_comment);
        iconResources.put("unread_digg", R.drawable.icon_notification_zan);

    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A convertView with no holder tag is discarded and a new row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.item_system_notification, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }


        SystemNotificationList.NotificationBean item = dataList.get(position);
        String msgType = item.getMsg_type();
        // A type with no entry leaves ivIcon untouched. A new row shows the layout default; a
        // recycled row keeps the previous row's icon.
        if (iconResources.containsKey(msgType)) {
            holder.ivIcon.setImageResource(iconResources.get(msgType));
        }
        setText(holder.tvTitle, item.getNew_title(), true);
        setText(holder.tvTime, item.getNew_time(), true);
        setText(holder.tvContent, item.getNew_content(), true);
        // The badge appears only for a positive count, e.g. 3 shows "3". Zero or below hides it,
        // so recycled rows never keep a stale number.
        if (item.getUnRead_count() > 0) {
            holder.bv.setText("" + item.getUnRead_count());
            holder.bv.setVisibility(View.VISIBLE);
        } else {
            holder.bv.setVisibility(View.GONE);
        }
        return convertView;
    }


    static class ViewHolder {
        @InjectView(R.id.iv_icon)
        ImageView ivIcon;
        @InjectView(R.id.bv)
        BadgeView bv;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
