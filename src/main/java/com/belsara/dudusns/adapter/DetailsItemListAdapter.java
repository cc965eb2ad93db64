/*
 * Shows the grouped key/value rows of a list of DetailsItem as one flat list. getDataSize rebuilds
 * groupValues from every item's group values and stamps each value with its group's name.
 * getRealView then reads groupValues by position, so it relies on an earlier getDataSize call. A
 * group title appears only where the group name changes, and show_type and key decide which value
 * views appear.
 */
package com.belsara.dudusns.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.DetailsItem;
import com.belsara.dudusns.bean.DetailsItem.GroupValue;

import java.util.ArrayList;

public class DetailsItemListAdapter extends BaseListAdapter<DetailsItem> {


    /**
     * Rebuilt from scratch on every getDataSize call. It holds the same GroupValue objects as
     * dataList, not copies.
     */
    private ArrayList<GroupValue> groupValues;

    // Flattens the group values of all items into one list
    @Override
    public int getDataSize() {
        // Overwrites groupName on each shared value. Values keep the name of the last item they
        // were added under.
        groupValues=new ArrayList<>();
        for(DetailsItem item:dataList){
            for(GroupValue value:item.groupValue){
                value.groupName=item.groupName;
                groupValues.add(value);
            }
        }


        return groupValues.size();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = getLayoutInflater(parent.getContext());
            convertView = inflater.inflate(R.layout.item_list_mateial, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        GroupValue groupValue = groupValues.get(position);
        String groupName=groupValue.groupName;

        // A title is shown at the first row and wherever the name differs from the previous row.
        // For example, with groups A, A and B, titles appear at positions 0 and 2.
        if(position == 0){
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(groupName);

        }else{

           String tempItem = groupValues.get(position - 1).groupName;
            if(groupName.equals(tempItem)){
                holder.title.setVisibility(View.GONE);
            }else{
                holder.title.setVisibility(View.VISIBLE);
                 holder.title.setText(groupName);
            }
        }

        // With show_type 1 and no key, only requestvalue2 shows the value, and llValue is hidden.
        if(groupValue.show_type==1 && TextUtils.isEmpty(groupValue.key)){
            holder.llValue.setVisibility(View.GONE);
            holder.requestvalue2.setVisibility(View.VISIBLE);
            holder.requestvalue2.setText(groupValue.value);
        }else if(groupValue.show_type==1 && !TextUtils.isEmpty(groupValue.key)){
            holder.llValue.setVisibility(View.VISIBLE);
            holder.requestTag.setVisibility(View.VISIBLE);
            holder.requestvalue2.setVisibility(View.VISIBLE);
            holder.requestvalue.setVisibility(View.GONE);
            holder.requestTag.setText(groupValue.key);
            holder.requestvalue2.setText(groupValue.value);
        } else if (TextUtils.isEmpty(groupValue.key)) {
            holder.llValue.setVisibility(View.GONE);
            holder.requestvalue2.setVisibility(View.VISIBLE);
            holder.requestvalue2.setText(groupValue.value);
        }else{
            holder.llValue.setVisibility(View.VISIBLE);
            holder.requestvalue.setVisibility(View.VISIBLE);
            holder.requestvalue2.setVisibility(View.GONE);
            holder.requestTag.setText(groupValue.key);
            holder.requestvalue.setText(groupValue.value);
        }

        return convertView;
    }
    static class ViewHolder {

        @InjectView(R.id.tv_title)
        TextView title;
        @InjectView(R.id.tv_tag)
        TextView requestTag;
        @InjectView(R.id.tv_value)
        TextView requestvalue;
        @InjectView(R.id.tv_value2)
        TextView requestvalue2;
        @InjectView(R.id.ll_value)
        View llValue;




        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
