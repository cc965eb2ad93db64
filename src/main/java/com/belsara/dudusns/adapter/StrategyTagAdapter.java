/*
 * Shows string tags in a RecyclerView and highlights the row whose position equals
 * selectedPosition. onCreateDefaultViewHolder inflates item_strategy_tag into a ViewHolder whose
 * fields ButterKnife fills. onBindDefaultViewHolder hands each item to bindTag, which sets the dot
 * and selected state and then the text.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;

import java.io.Serializable;

public class StrategyTagAdapter extends BaseRecyclerAdapter {

    public StrategyTagAdapter(Context ctx) {
        super(ctx, 0);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable itemData, int position) {
        // Items must be Strings; any other Serializable makes this cast throw ClassCastException.
        bindTag(holder, (String) itemData, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_strategy_tag, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_dot)
        ImageView ivDot;
        @InjectView(R.id.tv_tag)
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    protected void bindTag(RecyclerView.ViewHolder holder, String data, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Both branches set visibility and selected state because holders are recycled; a holder
        // last bound to the selected row would otherwise keep its dot.
        if (position != selectedPosition) {
            vh.ivDot.setVisibility(View.GONE);
            vh.tvTag.setSelected(false);
        } else {
            vh.ivDot.setVisibility(View.VISIBLE);
            vh.tvTag.setSelected(true);
        }
        setText(vh.tvTag, data);
    }

    /**
     * Starts at 0, so the first tag is highlighted before any selection is set.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
