/*
 * Shows school navigation entries as icon-and-name cells and loads each icon URL through the
 * shared image loader with its default options.
 */
package com.belsara.dudusns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.SchoolBean;

import java.util.List;

public class NavigationAdapter extends BaseAdapter implements ListAdapter{
	
private 	List<SchoolBean.Navigation> navigations;
	
	public NavigationAdapter(List<SchoolBean.Navigation> navigations) {
		super();
		this.navigations = navigations;
	}

	@Override
	public int getCount() {
		// A null list reports zero cells instead of throwing.
		return navigations != null ? navigations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getNavigation(position);
	}

	public SchoolBean.Navigation getNavigation(int position) {
		// Returns null when the list is null or empty. Otherwise the position must be in range, or
		// get throws.
		if (navigations!=null && navigations.size() > 0) {
			return navigations.get(position);
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on every call and ignores the recycled view, so no holder is kept.
		convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_naviation, null);
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		SchoolBean.Navigation navigation = navigations.get(position);
		tv_title.setText(navigation.nav_name);
		ImageLoader.getInstance().displayImage(navigation.nav_pic, iv_icon);
		return convertView;
	}

}
