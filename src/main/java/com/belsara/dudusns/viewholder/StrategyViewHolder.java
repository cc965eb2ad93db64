/*
 * Holder for a strategy list row with a delete checkbox. ButterKnife.inject in the constructor
 * fills the name, checkbox and two image fields from itemView. Callers set the views directly
 * through these public fields.
 */
package com.belsara.dudusns.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;

/**
 * 攻略勾选删除viewholder
 * 
 */
public class StrategyViewHolder extends RecyclerView.ViewHolder {
	@InjectView(R.id.tv_name)
	public TextView name;
	@InjectView(R.id.cb_delete)
	public CheckBox delete;
	@InjectView(R.id.strategy_item_smaill_img)
	public ImageView smallImg;
	@InjectView(R.id.strategy_item_img)
	public ImageView strategyImg;

	public StrategyViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}

}
