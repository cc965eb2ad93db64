/*
 * Turns a list of attachment beans into image cells for a list or grid, one inflated cell per
 * attachment, and loads each picture through the shared image loader with a fade-in. Which image
 * URL a cell uses depends on how many attachments the list holds.
 */
package com.belsara.dudusns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.AttachBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;

import java.util.List;

public class AttachImageAdapter extends BaseAdapter implements ListAdapter{
	
	
	
	/**
	 * Set only by the one-argument constructor and read directly by getCount, getAttach and
	 * getView.
	 */
	List<AttachBean> attachments;
	
	public AttachImageAdapter(List<AttachBean> attachments) {
		super();
		this.attachments = attachments;
	}

	public AttachImageAdapter() {
		super();
	}

	@Override
	public int getCount() {
		return attachments.size();
	}

	@Override
	public Object getItem(int position) {
		return getAttach(position);
	}

	public AttachBean getAttach(int position){
		return attachments.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is passed in, but looks up the image view again on every
		// call because no holder is cached.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_img, null);
		}
		ImageView iv_img = (ImageView)convertView.findViewById(R.id.iv_img);
		AttachBean attachBean = attachments.get(position);
		// One, two or four attachments load attach_middle and any other count loads attach_small.
		// For example, three attachments each load the small URL.
		if (getCount() == 1) {
			ImageLoader.getInstance().displayImage(attachBean.attach_middle,iv_img,ImageOptions.fadeInOptions);
		} else if (getCount() == 2 ||  getCount() == 4) {
			ImageLoader.getInstance().displayImage(attachBean.attach_middle,iv_img,ImageOptions.fadeInOptions);
		}else{
			ImageLoader.getInstance().displayImage(attachBean.attach_small,iv_img,ImageOptions.fadeInOptions);
		}
		
		return convertView;
	}

	
	
}
