/*
 * Row holder for a lecture recommendation on the home list. bindData takes the RecommendData out
 * of a Recommend and fills the title, teacher avatar, badge, cover, name, tag, type label, time
 * range and ticket price. It keeps that data in recommendData for onClick. Images load
 * asynchronously, and the cover gets a color filter only after its bitmap arrives. Each view whose
 * look depends on the data is reset on every bind because the holder is recycled.
 */
package com.belsara.dudusns.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Recommend;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.helper.Navigator;

/**
 * 微课首页view holder
 * 
 */
public class LectrueViewHolderHome extends RecyclerView.ViewHolder implements View.OnClickListener {
	@InjectView(R.id.tv_title)
	public TextView title;

	@InjectView(R.id.iv_face)
	public ImageView face;

	@InjectView(R.id.iv_cover)
	public ImageView cover;

	@InjectView(R.id.tv_uname)
	public TextView name;

	@InjectView(R.id.tv_tag)
	public TextView tag;

	@InjectView(R.id.tv_start_time)
	public TextView sratTime;

	@InjectView(R.id.tv_status)
	public TextView status;

	@InjectView(R.id.tv_ticket)
	public TextView ticket;

	@InjectView(R.id.iv_type)
	public TextView type;

	@InjectView(R.id.v)
	public ImageView v;

	public LectrueViewHolderHome(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}

	/**
	 * Data from the last bind, or null until bindData runs. onClick checks for that null.
	 */
	private Recommend.RecommendData recommendData;

	/**
	 * 填充数据到item子view中
	 * 
	 * @param lectureRecomend
	 */
	public void bindData(Recommend lectureRecomend, final Context context) {
		// Both lectureRecomend and its data must be non-null, since data is dereferenced right
		// away.
		recommendData = lectureRecomend.getData();
		// Final copy so the anonymous face listener below can capture it.
		final Recommend.RecommendData data = recommendData;
		LectrueViewHolderHome lectrueViewHolder = this;
		lectrueViewHolder.title.setText(data.getTitle());
		// 加载图片
		ImageLoader.getInstance().displayImage(data.getTeacher_avatar(), lectrueViewHolder.face, ImageOptions.avatarOptions);
		if (TextUtils.isEmpty(data.getTeacher_group_icon())) {
			lectrueViewHolder.v.setVisibility(View.GONE);
		} else {
			lectrueViewHolder.v.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(data.getTeacher_group_icon(), lectrueViewHolder.v, ImageOptions.avatarOptions);
		}
		Log.e("POST", data.getTeacher_id() + "：" + data.getTeacher_group_icon());
		// Each bind replaces the face listener with one that captures this row's teacher id.
		lectrueViewHolder.face.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Navigator.startUserCenter(context, data.getTeacher_id(), null, null);
					}
				});
		// Clears any filter left by an earlier bind before loading, so the filter is present only
		// once this row's cover has finished loading.
		lectrueViewHolder.cover.clearColorFilter();
		ImageLoader.getInstance().displayImage(data.getCover(), lectrueViewHolder.cover, ImageOptions.picBgOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// Applies the lecture cover tint to the cover field, the same view the
						// loader was given.
						cover.setColorFilter(cover.getResources().getColor(R.color.lecture_cover_filter));
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
		lectrueViewHolder.name.setText(data.getTeacher_name());
		// 标签
		if (!TextUtils.isEmpty(data.getTeacher_tag())) {
			lectrueViewHolder.tag.setText(data.getTeacher_tag());
			lectrueViewHolder.tag.setVisibility(View.VISIBLE);
		} else {
			lectrueViewHolder.tag.setVisibility(View.GONE);
		}
		// 类型
		if (!TextUtils.isEmpty(lectureRecomend.getRecommend_tag())) {
			lectrueViewHolder.type.setText(lectureRecomend.getRecommend_tag());
		} else {
			lectrueViewHolder.type.setText("微课");
		}
		// Shows the start and end joined by " - " through string concatenation, so a null time
		// prints as "null".
		lectrueViewHolder.sratTime.setText(data.getStart_time() + " - " + data.getEnd_time());
		// 状态
		lectrueViewHolder.status.setVisibility(View.GONE);
		// A positive count selects the ticket view and shows the count with a suffix, for example
		// 3 becomes "3张听课券". A count of 0 or less clears the selection and shows the free label.
		long ticketCnt = data.getNeed_coupon();
		if (ticketCnt > 0) {
			lectrueViewHolder.ticket.setSelected(true);
			lectrueViewHolder.ticket.setText(ticketCnt + "张听课券");
		} else {
			lectrueViewHolder.ticket.setSelected(false);
			lectrueViewHolder.ticket.setText("免费");
		}
	}

	@Override
	public void onClick(View v) {
		// Only taps on the face image are handled. They open the teacher from the last bound data,
		// and nothing happens before any bind.
		int vid = v.getId();
		if (vid == R.id.iv_face) {
			if (recommendData != null) {
				Navigator.startUserCenter(v.getContext(), recommendData.getTeacher_id(), null, null);
			}
		}
	}
}
