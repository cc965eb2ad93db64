/*
 * Wraps a list of TopicBean given at construction so it can be served through ListHolder; getList
 * returns that same reference, null included.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class TopicList extends CachedEntity implements ListHolder<TopicBean> {

	private static final long serialVersionUID = 1L;
	private List<TopicBean> beans;

	public TopicList(List<TopicBean> beans) {
		this.beans = beans;
	}

	@Override
	public List<TopicBean> getList() {
		return beans;
	}

}
