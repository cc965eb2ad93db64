/*
 * Binds experience entries into RecyclerView rows built from the experience item layout and leaves
 * the field filling to the view holder's bindData. The adapter is also the click listener for each
 * row's avatar, and a tap on it opens the poster's user center through the Navigator.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Experience;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.viewholder.ExperienceViewHolder;

import java.io.Serializable;

public class ExperienceAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

	@Override
	protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item,
			int position) {
		bindExperienceViewHolder(holder, (Experience) item, position);
	}

	public ExperienceAdapter(Context context, int itemViewType) {
		super(context, itemViewType);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
		ExperienceViewHolder experienceViewHolder = new ExperienceViewHolder(
				mInflater.inflate(R.layout.item_experinece, parent, false));
		// One listener serves every row, so the holder is stored as the avatar's tag and onClick
		// uses it to tell which row was tapped.
		experienceViewHolder.face.setOnClickListener(this);
		experienceViewHolder.face.setTag(experienceViewHolder);
		return experienceViewHolder;
	}

	protected void bindExperienceViewHolder(RecyclerView.ViewHolder holder,
			Experience item, int position) {
		((ExperienceViewHolder) holder).bindData(item);
	}

	@Override
	public void onClick(View v) {
		RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
		// getLayoutPosition gives the tapped row's current place in the layout, and that position
		// picks the experience.
		Experience experience = (Experience) getItem(viewHolder
				.getLayoutPosition());
		// Only the avatar id triggers navigation. Any other id falls through to the empty default.
		switch (v.getId()) {
		case R.id.iv_face:
			Navigator.startUserCenter(mContext, experience.getPost_uid(),
					null, null);
			break;

		default:
			break;
		}
	}

}
