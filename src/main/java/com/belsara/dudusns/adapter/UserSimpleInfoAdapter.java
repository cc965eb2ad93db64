/*
 * Renders user rows with an avatar, a name, an intro and a secondary info line made of a sex icon,
 * a study status and a school, whose contents depend on mode. bindView reuses the ViewHolder
 * stored in the row tag, then runs one of four mode branches that set visibility on these small
 * views. Finally it hides the whole info container if sex, status and school all ended up gone.
 * The three helper methods each map a small numeric code to text, background or selected state,
 * and hide the view for any other value.
 */
package com.belsara.dudusns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.widget.AvatarView;

/**
 * 好友信息列表适配器
 * 
 */
public class UserSimpleInfoAdapter extends BaseListAdapter<User>
						implements View.OnClickListener {
	/**
	 * Picks the bind branch. 1002 and 1005 hide all info parts. 1 and 2 show school, the senior
	 * badge and status. 1009 and 1010 show sex, a styled status and school but no intro. Any other
	 * value shows school and status.
	 */
	private int mode;

	public UserSimpleInfoAdapter() {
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
		
		vh.uname.setText(user.getUsername());
		
		if(mode == 1010 || mode == 1009){
			vh.intor.setVisibility(View.GONE);
		}else{
			setText(vh.intor, user.intro, true);
		}
		if (mode == 1002 || mode == 1005) {
			vh.school.setVisibility(View.GONE);
			vh.status.setVisibility(View.GONE);
			vh.sex.setVisibility(View.GONE);
		} else if (mode == 1 || mode == 2) {

			vh.sex.setVisibility(View.GONE);
			vh.status.setVisibility(View.VISIBLE);
			setText(vh.school, user.getAcademy_name(), true);

			// Visibility is set in both cases because rows are recycled; a badge left VISIBLE by
			// an earlier user would otherwise stay shown.
			if(user.is_senior == 1){
				vh.senior.setVisibility(View.VISIBLE);
			}else{
				vh.senior.setVisibility(View.GONE);
			}
			
			// The status label is shown only when the user has a school name; an empty name hides
			// it.
			if(!StringUtils.isEmpty(user.getAcademy_name())){
				setAbroadStatus(vh, user);
			}else{
				vh.status.setVisibility(View.GONE);
			}
			
		
			
		} else if (mode == 1010 || mode == 1009) {
			setSexIcon(vh.sex, user.sex);
			setStatusLabel(vh.status, user.abroad_status);
			setText(vh.school, user.getAcademy_name(), true);
		} else {
			vh.sex.setVisibility(View.GONE);
			

			setText(vh.school, user.getAcademy_name(), true);
			if (!TextUtils.isEmpty(user.getAcademy_name())) {
				setAbroadStatus(vh, user);
			}else{
				vh.status.setVisibility(View.GONE);
			}
		}

		// With mode 1002 all three views are GONE, so the whole info row collapses; a single
		// visible child keeps the row shown.
		if (vh.sex.getVisibility() == View.GONE
				&& vh.status.getVisibility() == View.GONE
				&& vh.school.getVisibility() == View.GONE) {//如果都为空
			vh.info.setVisibility(View.GONE);
		}else{
			vh.info.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/* 设置标签状态
	 * 
	 * @param 1：想去   2：在读    3：毕业   
	 */
	private void setStatusLabel(TextView status, int state) {
		// Styling is applied before the switch, so the label always gets 10sp white text with 4dp
		// side padding. A state outside 1 to 3 hides the label.
		status.setTextSize(10);
		status.setTextColor(status.getResources().getColor(R.color.white));
		status.setPadding((int)SystemUtils.dpToPx(4), 0, (int)SystemUtils.dpToPx(4),
				0);
		switch (state) {
		case 1:
			status.setVisibility(View.VISIBLE);
			status.setText(R.string.want_to);
			status.setBackgroundResource(R.drawable.xiangqu);
			break;
		case 2:
			status.setVisibility(View.VISIBLE);
			status.setText(R.string.studying);
			status.setBackgroundResource(R.drawable.zaidu);
			break;
		case 3:
			status.setVisibility(View.VISIBLE);
			status.setText(R.string.graduate);
			status.setBackgroundResource(R.drawable.biye);

			break;
		default:
			status.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Sets only text and visibility, leaving the label's text size, color and background as they
	 * already are.
	 */
	private void setAbroadStatus(ViewHolder vh, User user) {
		switch (user.getAbroad_status()) {
		case 1:
			vh.status.setText(R.string.want_to);
			vh.status.setVisibility(View.VISIBLE);
			break;
		case 2:
			vh.status.setText(R.string.studying);
			vh.status.setVisibility(View.VISIBLE);
			break;
		case 3:
			vh.status.setText(R.string.graduate);
			vh.status.setVisibility(View.VISIBLE);
			break;
		default:
			vh.status.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 设置性别图标
	 */
	private void setSexIcon(ImageView image, int sex) {
		// Codes 1 and 2 share one ImageView and differ only in selected state, so the icon
		// drawable decides how each looks; 0 or any other value hides the icon.
		switch (sex) {
		case 1:
			image.setSelected(true);
			image.setVisibility(View.VISIBLE);
			break;
		case 2:
			image.setSelected(false);
			image.setVisibility(View.VISIBLE);
			break;
		default:
			image.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Holds the row's child views; ButterKnife.inject fills them from the matching ids when a row
	 * is first inflated.
	 */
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

		@InjectView(R.id.ll_info)
		View info;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}


	@Override
	public void onClick(View v) {

	}
}
