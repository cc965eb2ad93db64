/*
 * Shows weiba categories as one flat list of weibas. getDataSize walks every category, stamps each
 * weiba with its category name and collects them into weibaList. getRealView reads rows from that
 * list and shows the category label only on the first row of each run of equal categories.
 * getDataSize must run before getRealView, and getWeibaList exposes the same flattened list for
 * click handling.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.bean.WeibaTypeBean;
import com.belsara.dudusns.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * 微吧页面的adapter
 * <li>getDataSize()中按分类展开列表，在getRealView()之前调用</li>
 * </ul>
 */
public class WeiBaListAdapter extends BaseListAdapter<WeibaTypeBean> {

	/**
	 * Null until getDataSize first runs; replaced with a new list on each call.
	 */
	private ArrayList<WeibaBean> weibaList;

	public ArrayList<WeibaBean> getWeibaList() {
		return weibaList;
	}

	@Override
	public int getDataSize() {
		// A fresh list each call means getWeibaList returns the rows from the latest count, not an
		// earlier one.
		weibaList = new ArrayList<WeibaBean>();
		// The inner local items shadows the adapter's items inside the loop body.
		for (WeibaTypeBean weibaTypeBean : items) {
			List<WeibaBean> items = weibaTypeBean.getItems();
			for (WeibaBean weibaBean : items) {
				// The category name is written into each shared bean, so it also holds after the
				// adapter is gone.
				weibaBean.weibaType = weibaTypeBean.getName();
				weibaList.add(weibaBean);
			}
		}
		return weibaList.size();
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is treated like no view and a new row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.ui_weiba_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		WeibaBean weibaBean = weibaList.get(position);
		String weibaType = weibaBean.getWeibaType();
		// Example: categories A, A, B give a visible label at rows 0 and 2 and a hidden one at row
		// 1.
		if (position == 0) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText(weibaType);
		} else {
			if (weibaType.equals(weibaList.get(position - 1).getWeibaType())) {
				holder.type.setVisibility(View.GONE);
			} else {
				holder.type.setVisibility(View.VISIBLE);
				holder.type.setText(weibaType);
			}
		}
		holder.avatar.setAvatarUrl(weibaBean.getAvatar_middle());
		holder.tiezi.setText("帖子:" + weibaBean.getThread_count());
		holder.member.setText("成员:" + weibaBean.getFollower_count());
		holder.name.setText(weibaBean.getWeiba_name());
		return convertView;
	}

	/**
	 * 微吧页面listview的viewholder
	 */
	static class ViewHolder {
		@InjectView(R.id.weibalist_avatar)
		AvatarView avatar;
		@InjectView(R.id.weibalist_name)
		TextView name;
		@InjectView(R.id.weibalist_type)
		TextView type;
		@InjectView(R.id.weibalist_tiezi)
		TextView tiezi;
		@InjectView(R.id.weibalist_member)
		TextView member;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
