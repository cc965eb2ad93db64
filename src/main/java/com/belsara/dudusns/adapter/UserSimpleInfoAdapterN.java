/*
 * Renders a simpler user row than UserSimpleInfoAdapter, on the same item_list_user_nearby_n
 * layout: an avatar, an optional group icon, a name and an intro. bindView reuses the holder
 * stored in the row tag. It does not touch the sex, status, school and info container views,
 * leaving them as the layout defines them.
 */
package com.belsara.dudusns.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.widget.AvatarView;

/**
 * 好友信息列表适配器
 * 
 */
public class UserSimpleInfoAdapterN extends BaseListAdapter<User>
						implements View.OnClickListener {
	private String sourceTag;
	private int mode;
	private Activity activity;

	/**
	 * bindView reads mode to decide the intro line: 1009 and 1010 hide it, and any other value
	 * shows user.intro.
	 */
	public UserSimpleInfoAdapterN(String sourceTag,int mode,Activity activity) {
		this.mode = mode;
		this.activity = activity;
		this.sourceTag = sourceTag;
	}
	
	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_list_user_nearby_n, null);
			vh = new ViewHolder(convertView);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		User user = data.get(position);
		
		vh.face.setAvatarUrl(user.getAvatar());

		// A null or empty group icon URL hides the badge. Otherwise the badge is made visible and
		// loaded asynchronously by Universal Image Loader with the avatar display options. Both
		// branches set visibility because a recycled row may still show the previous user's badge.
		if(TextUtils.isEmpty(user.user_group_icon_url)) {
			vh.vIv.setVisibility(View.GONE);
		}
		else {
			vh.vIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(user.user_group_icon_url, vh.vIv, ImageOptions.avatarOptions);
		}
		
		vh.uname.setText(user.getUsername());
		
		if(mode == 1010 || mode == 1009){
			vh.intor.setVisibility(View.GONE);
		}else{
			setText(vh.intor, user.intro, true);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {

	}

	public static class ViewHolder {

		@InjectView(R.id.tv_uname)
		TextView uname;

		@InjectView(R.id.iv_sex)
		ImageView sex;

		@InjectView(R.id.tv_status)
		TextView status;

		@InjectView(R.id.tv_school)
		TextView school;

		@InjectView(R.id.iv_face)
		public AvatarView face;

		@InjectView(R.id.tv_intor)
		public TextView intor;
		
		@InjectView(R.id.iv_senior)
		public ImageView senior;

		@InjectView(R.id.v)
		ImageView vIv;

		@InjectView(R.id.ll_info)
		View info;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
