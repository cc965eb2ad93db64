/*
 * Shows ranked schools in a RecyclerView through BaseRecyclerAdapter. onCreateDefaultViewHolder
 * inflates an item_rank_school row into a ViewHolder. onBindDefaultViewHolder casts each item to
 * SchoolBean and fills in the rank number, the two school names and the country.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;

import java.io.Serializable;

public class RankSchoolListAdapter extends BaseRecyclerAdapter {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_enname)
        TextView enname;
        @InjectView(R.id.tv_cnname)
        TextView cnname;
        @InjectView(R.id.tv_num)
        TextView num;
        @InjectView(R.id.tv_country)
        TextView country;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item, int position) {
        // Every item bound here must be a SchoolBean, otherwise the cast throws
        // ClassCastException.
        bindSchoolItem(holder, (SchoolBean) item, position);
    }

    public RankSchoolListAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the row the parent's layout params but leaves
        // attaching it to the RecyclerView.
        return new ViewHolder(mInflater.inflate(R.layout.item_rank_school, parent, false));
    }

    protected void bindSchoolItem(RecyclerView.ViewHolder holder, SchoolBean item, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.num.setText(String.valueOf(item.rank_num));
        vh.enname.setText(item.school_enname);
        vh.cnname.setText(item.school_cnname);
        vh.country.setText(item.country_name);
    }
}
