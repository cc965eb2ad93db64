/*
 * Shows SchoolBean entries as rank rows, each with its rank_category_name and rank_num.
 * getItemView reuses a recycled row that carries a ViewHolder tag; otherwise it inflates item_rank
 * and tags it.
 */
package com.belsara.dudusns.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.SchoolBean;

public class SchoolRankAdapter extends BaseListAdapter<SchoolBean> {
    public SchoolRankAdapter(FragmentActivity activity) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView || null == convertView.getTag()) {
            //Should inflate
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_rank, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolBean school = dataList.get(position);
        holder.name.setText(school.rank_category_name);
        // Appending an empty string turns the int into a CharSequence, so setText shows the number
        // instead of treating it as a string resource id.
        holder.num.setText(school.rank_num+"");
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView name;
        @InjectView(R.id.tv_num)
        TextView num;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
