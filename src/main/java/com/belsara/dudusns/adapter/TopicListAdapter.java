/*
 * Shows topics as list rows. bindView inflates item_list_topic once per row view and keeps its
 * ViewHolder in the view tag; on reuse it takes the holder back from the tag, then writes the
 * topic name and related-post count from data at that position.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.TopicBean;

/**
 * 话题列表适配器
 * 
 */
public class TopicListAdapter extends BaseListAdapter<TopicBean> {

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled view without a tag is treated like no view at all, so a new row is inflated
		// instead of casting a null tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_list_topic, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final TopicBean topicBean = data.get(position);
		vh.topicName.setText(topicBean.getTopic_name());
		// For a count of 12 the text reads 相关动态12条.
		vh.topicCount.setText(String.format("相关动态%s条",topicBean.getCount()));

		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_topic_name)
		TextView topicName;

		@InjectView(R.id.tv_topic_count)
		TextView topicCount;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}

	}
}
