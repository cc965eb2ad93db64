/*
 * Renders each Profession.Major in the data list as a row showing its name, degree type and major
 * field. getRealView reuses rows through the holder kept in the view tag and rewrites every shown
 * text on each call, so no value from an earlier item stays on a recycled row.
 */
package com.belsara.dudusns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.Profession;

public class MajorAdapter extends BaseListAdapter<Profession.Major> {

    private int mode;

    public MajorAdapter(int mode){
        this.mode = mode;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated anew instead of cast, so the cast below
        // only meets views this adapter tagged.
        if (convertView == null || convertView.getTag() == null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_major, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        Profession.Major major = dataList.get(position);
        holder.name.setText(major.major_name);
        // Empty or null degree type hides that line; the other branch must set VISIBLE again
        // because a recycled row may arrive hidden.
        if (TextUtils.isEmpty(major.degree_type)){
            holder.type.setVisibility(View.GONE);
        }else {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("学位类型:"+major.degree_type);
        }
        // A null or empty field still shows the label, just with nothing after it.
        holder.field.setText("专业方向:" + (TextUtils.isEmpty(major.major_field) ? "" : major.major_field));
        return convertView;
    }

    static class ViewHolder{
        @InjectView(R.id.tv_major_name)
        TextView name;
        @InjectView(R.id.tv_degree_type)
        TextView type;
        @InjectView(R.id.tv_major_field)
        TextView field;
        @InjectView(R.id.iv_arrows)
        ImageView arrows;

        public ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }
}
