/*
 * Renders system messages in a list. getRealView reuses the ViewHolder kept as the row's tag, or
 * inflates item_list_system_msg and attaches a new holder. It then copies the message's title,
 * formatted creation time and body into the row's TextViews.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.SystemMessageBean;
import com.belsara.dudusns.dudu_library.util.StringUtils;

public class SystemMessageAdapter extends BaseListAdapter<SystemMessageBean> {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view with no tag is treated like no view at all, so a fresh row is inflated
        // instead of casting a null tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // With null as the root, the layout is inflated without a parent, so its root's
            // layout_ attributes have no parent to apply them.
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.item_list_system_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        SystemMessageBean item = dataList.get(position);
        holder.name.setText(item.getTitle());
        holder.time.setText(StringUtils.formatTime(item.getCreate_time()));
        holder.content.setText(item.getBody());
        return convertView;
    }


    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView name;
        @InjectView(R.id.tv_content)
        TextView content;
        @InjectView(R.id.tv_time)
        TextView time;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
