/*
 * Adds a comment-icon action to the feed rows built by PostForOneAdapter. Every row's comment icon
 * carries its position as a tag, and a click on it reports that index and its data item to the
 * listener. All other clicks go to the parent's handler.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.PostBean;

/**
 * 动态列表的 adapter：行的绑定和点赞、收藏、举报删除都在 PostForOneAdapter；
 * 这里加上构造参数，点评论图标时交给 OnMoreClickListener 打开详情。
 */
public class PostAdapter extends PostForOneAdapter {

	/** 内容超过这个长度时截断并加 "...更多" */
	private static final int MAX_CONTENT_LENGTH = 100;

	private OnMoreClickListener onMoreClickListener;

	public interface OnMoreClickListener {
		void onMoreClick(int index, PostBean bean);
	}

	/**
	 * Sets PostForOneAdapter's fields directly; the listener must be non-null before any comment
	 * icon is clicked.
	 */
	public PostAdapter(Context context, int feedType, OnMoreClickListener listener) {
		this.context = context;
		this.feedType = feedType;
		this.maxContentLength = MAX_CONTENT_LENGTH;
		this.onMoreClickListener = listener;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		View view = super.getRealView(position, convertView, parent);
		// 评论图标：和其它可点的 view 一样以行号为 tag
		View flComment = view.findViewById(R.id.fl_comment);
		flComment.setTag(position);
		flComment.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fl_comment) {
			int index = (Integer) v.getTag();
			onMoreClickListener.onMoreClick(index, getDataItem(index));
			return;
		}
		super.onClick(v);
	}
}
