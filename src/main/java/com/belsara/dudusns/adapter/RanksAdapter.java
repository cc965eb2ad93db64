/*
 * Shows the caller's list of RanksResultBean.Rank entries, one rank_name per row. A passed
 * convertView and its tagged ViewHolder are reused instead of inflating item_ranks again.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.RanksResultBean;

import java.util.List;

public class RanksAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference and not copied, so changes the caller makes to it
     * appear here. It must be non-null, because getCount reads its size directly.
     */
    private List<RanksResultBean.Rank> ranks;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getRank(position);
    }

    public RanksAdapter(List<RanksResultBean.Rank> ranks, Context context) {
        this.ranks = ranks;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    public RanksResultBean.Rank getRank(int position) {
        // Positions are not range-checked here and go straight to List.get, which throws
        // IndexOutOfBoundsException when out of range.
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ranks, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        RanksResultBean.Rank rank = ranks.get(position);
        holder.name.setText(rank.rank_name);

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_title)
        public TextView name;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
