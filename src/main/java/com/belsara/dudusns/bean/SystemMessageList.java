/*
 * Adapts a given list of SystemMessageBean to ListHolder; getList returns the same list reference
 * that was passed to the constructor.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class SystemMessageList implements ListHolder<SystemMessageBean> {

	private static final long serialVersionUID = 1L;
	private List<SystemMessageBean> beans;

	public SystemMessageList(List<SystemMessageBean> beans) {
		this.beans = beans;
	}

	@Override
	public List<SystemMessageBean> getList() {
		return beans;
	}
}
