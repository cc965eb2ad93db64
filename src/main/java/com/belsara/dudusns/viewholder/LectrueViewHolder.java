/*
 * Row holder for a lecture item that binds nine views through ButterKnife in its constructor. Its
 * onClick opens the teacher's user center for taps on the face image, but only when lecture is
 * non-null. Otherwise the tap does nothing.
 */
package com.belsara.dudusns.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.helper.Navigator;

public class LectrueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

	/**
	 * The constructor is protected, so only subclasses or classes in this package can create the
	 * holder.
	 */
	protected LectrueViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}

	private LectureBean lecture;

	@Override
	public void onClick(View v) {
		// Only the face image id is handled, and any other id is ignored.
		int vid = v.getId();
		if (vid == R.id.iv_face) {
			if (lecture != null) {
				Navigator.startUserCenter(v.getContext(), lecture.getTeacher_id(), null, null);
			}
		}
	}
}
