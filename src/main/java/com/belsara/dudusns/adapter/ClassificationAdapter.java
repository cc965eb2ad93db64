/*
 * Lists classification names in a RecyclerView behind an extra leading row labelled with the "all"
 * string, and tracks one selected row. Adapter positions are item indices plus one, so getItemAt
 * maps a position back to a name and returns null for the leading row. Binding shows either the
 * all label or the name, and marks the row selected when its position equals selectedIndex.
 * setSelectedIndex refreshes both the old and the new row so the highlight moves.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;

import java.io.Serializable;

public class ClassificationAdapter extends BaseRecyclerAdapter {
	/**
	 * Adapter position of the highlighted row. The value 0 means the leading all row, and
	 * getSelectedItem then returns null.
	 */
	private int selectedIndex = 0;

	@Override
	public Serializable getItem(int position) {
		return getItemAt(position);
	}

	@Override
	protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item,
			int position) {
		bindClassificationViewHolder(holder, (String) item, position);
	}

	public ClassificationAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public void clear() {
		super.clear();
		// Sends the selection back to the all row, which exists even when there are no items.
		selectedIndex = 0;
	}

	@Override
	public int getItemCount() {
		// One more than the stored names, to make room for the all row. For example, three names
		// give four rows.
		return mItems.size() + 1;
	}

	// position 0 is the "all" entry, so items are shifted by one
	public String getItemAt(int position) {
		// Returns null for position 0 and for any position past the list. For example, position 2
		// reads mItems index 1.
		if (position != 0 && mItems != null && position - 1 < mItems.size()) {
			return (String) mItems.get(position - 1);
		}
		return null;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
		return new ClassificationViewHolder(mInflater.inflate(
				R.layout.item_experience_classification, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindClassificationViewHolder(holder, getItemAt(position), getIndex(position));
	}

	protected void bindClassificationViewHolder(RecyclerView.ViewHolder holder,
			String item, int position) {

		if (position == 0) {
			((TextView) holder.itemView).setText(R.string.all);
		} else {
			((TextView) holder.itemView).setText(item);
		}
		// The row is marked selected only when the position passed in equals selectedIndex, so a
		// rebind after setSelectedIndex updates the highlight.
		holder.itemView.setSelected(selectedIndex == position);
	}

	public void setSelectedIndex(int selectedIndex) {
		int oldIndex = this.selectedIndex;
		this.selectedIndex = selectedIndex;
		// Refreshes the previous row so it drops its highlight, then the new one. A negative old
		// index is skipped.
		if (oldIndex >= 0) {
			notifyItemChanged(oldIndex);
		}
		notifyItemChanged(this.selectedIndex);
	}

	public String getSelectedItem() {
		return getItemAt(selectedIndex);
	}

	static class ClassificationViewHolder extends RecyclerView.ViewHolder {

		public ClassificationViewHolder(View itemView) {
			super(itemView);
		}
	}
}
