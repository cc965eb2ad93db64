/*
 * Lists schools by academy name in single text rows, using the items and data handling of
 * BaseListAdapter.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.SchoolBean;

import java.util.List;

public class SchoolAdapter extends BaseListAdapter<SchoolBean>{

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View itemView ; 
		// Reuses a recycled view only if it carries a tag. Otherwise it inflates a new row, whose
		// root is cast to TextView.
		if (convertView == null || convertView.getTag() == null) {
			itemView = getInflater(parent.getContext()).inflate(R.layout.item_list_textview, null);
		}else {
			itemView = convertView;
		}
		SchoolBean schoolBean = items.get(position);
		((TextView)itemView).setText(schoolBean.getAcademy_cnname());
		return itemView;
	}

	public SchoolBean getSchool(int position) {
		return getItem(position);
	}

	/**
	 * Replaces the shown schools through the base class's setData.
	 */
	public void setItems(List<SchoolBean> schools) {
		setData(schools);
	}

}
