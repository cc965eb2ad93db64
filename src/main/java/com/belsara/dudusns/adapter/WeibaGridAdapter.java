/*
 * Shows weiba entries in a grid of columns times rows slots and keeps the last slot for a "more"
 * cell. setWeibas truncates to maxVisible - 1 entries, addWeiba stops at that limit, and getCount
 * adds the more cell once the limit is reached. getItemViewType marks slot maxVisible - 1 as the
 * more type, and getView inflates and fills the matching layout.
 */
package com.belsara.dudusns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class WeibaGridAdapter extends BaseAdapter {

	ArrayList<WeibaBean> weibas = new ArrayList<>();
	private final int moreViewType = 1; // 更多
	private int columns = 2;
	private int rows = 4;
	/**
	 * Eight slots with the defaults, so at most seven weibas are stored and the eighth slot is the
	 * more cell.
	 */
	private int maxVisible = columns * rows;
	
	
	public WeibaGridAdapter(){
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == maxVisible - 1) { // 更多型
			return moreViewType;
		} else { // 圈子型
			return 0;
		}
	}

	@Override
	public int getCount() {
		// Adds the more cell once seven weibas are stored, giving eight. For example, five weibas
		// give five cells and no more cell.
		if (weibas.size() >= maxVisible - 1) {
			return weibas.size() + 1;
		} else {
			return weibas.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getWeiba(position);
	}
	
	public WeibaBean getWeiba(int position){
		// Positions 0 to 6 map to stored weibas. The more slot and any later position return null.
		if (position < maxVisible - 1) {
			return weibas.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The layout follows the view type. Because two types are declared, a recycled view comes
		// back with the same type.
		if (convertView == null) {
			if (getItemViewType(position) == moreViewType) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_quanzi_more, null,false);
			} else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_menu, null,false);
			}
		}
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		if (getItemViewType(position) == moreViewType) {
			tv_title.setText("查看所有");
		} else {
			iv_icon.setVisibility(View.VISIBLE);
			WeibaBean bean = weibas.get(position);
			tv_title.setText(bean.getWeiba_name());
			ImageLoader.getInstance().displayImage(bean.getAvatar_big(), iv_icon, ImageOptions.roundCornerOptions);
		}

		return convertView;
	}

	
	public void setWeibas(List<WeibaBean> weibas){
		this.weibas.clear();
		// Copies into the adapter's own list and keeps only the first maxVisible - 1 entries. For
		// example, ten weibas become seven plus the more cell.
		if (weibas.size() >= maxVisible -1) {
			this.weibas.addAll(weibas.subList(0, maxVisible-1));
		}else{
			this.weibas.addAll(weibas);
		}
		notifyDataSetChanged();
	}
	
	public void addWeiba(WeibaBean weibaBean){
		// Does nothing once seven weibas are stored.
		if (weibas.size() < maxVisible-1) {
			this.weibas.add(weibaBean);
			notifyDataSetChanged();
		}
	}
	
	public void removeWeiba(String id ){
		// Removes the first weiba whose id equals the given one and stops. With no match, the list
		// stays the same and no refresh happens.
		for (int i = 0; i < weibas.size(); i++) {
			WeibaBean weibaBean = weibas.get(i); 
			if (weibaBean.getWeiba_id().equals(id)) {
				weibas.remove(i);
				this.notifyDataSetChanged();
				break;
			}
		}
	}
}
