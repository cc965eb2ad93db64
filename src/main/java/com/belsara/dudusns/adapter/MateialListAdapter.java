/*
 * Shows grouped material entries as one flat list, with a header only at the start of each group.
 * getDataSize walks every Mateial in order and collects its values into values, which getRealView
 * then reads by position. getRealView therefore relies on getDataSize having run against the
 * current dataList before rows are asked for.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.Mateial;

import java.util.ArrayList;

public class MateialListAdapter extends BaseListAdapter<Mateial> {

    private ArrayList<Mateial.MateialValue> values;

    // Flattens every group's values into one list, each tagged with its group title
    @Override
    public int getDataSize() {
        // The list is rebuilt from scratch on each call, so entries added to or removed from
        // dataList appear the next time the size is read.
        values = new ArrayList<>();
        for (Mateial mateial : dataList){
            for (Mateial.MateialValue vaule : mateial.value){
                vaule.tag = mateial.tag;
                values.add(vaule);
            }
        }
        return values.size();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_mateial, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        Mateial.MateialValue mateial = values.get(position);
        String groupTitle = mateial.tag;
        // The first row always shows its title; later rows show it only when their tag differs
        // from the row before. For example, tags A, A, B put headers on rows 0 and 2 and hide the
        // one on row 1.
        if (position == 0){
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(groupTitle);
        }else {
            String preTitle = values.get(position -1).tag;
            if (groupTitle.equals(preTitle)){
                holder.title.setVisibility(View.GONE);
            }else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(groupTitle);
            }
        }
        holder.requestTag.setText(mateial.request_tag);
        holder.requestvalue.setText(mateial.request_value);

        return convertView;
    }

    static class ViewHolder{
        @InjectView(R.id.tv_title)
        TextView title;
        @InjectView(R.id.tv_tag)
        TextView requestTag;
        @InjectView(R.id.tv_value)
        TextView requestvalue;

        public ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }
}
