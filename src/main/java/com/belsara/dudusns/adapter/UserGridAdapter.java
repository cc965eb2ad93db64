/*
 * Fills a grid with user cells, each loading the avatar with the image loader's avatar options and
 * showing the username underneath.
 */
package com.belsara.dudusns.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.util.LogUtils;

import java.util.List;

public class UserGridAdapter extends BaseAdapter {

	private List<User> users;
	public UserGridAdapter(List<User> users) {
		super();
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.debug("getView:" +position);
		// Inflates only when no recycled cell is given. The child views are found again on every
		// call.
		if (convertView == null ) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_lecture, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		User user = users.get(position);
		ImageLoader.getInstance().displayImage(user.getAvatar(), iv, ImageOptions.avatarOptions);
		// A null or empty username hides the title with INVISIBLE, which unlike GONE keeps its
		// layout space.
		if (!TextUtils.isEmpty(user.getUsername())) {
			tv_title.setText(user.getUsername());
			tv_title.setVisibility(View.VISIBLE);
		}else{
			tv_title.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}


}
