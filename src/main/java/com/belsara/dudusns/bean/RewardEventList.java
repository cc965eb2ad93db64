/*
 * Wraps one page of RewardEvent entries plus totalPages. getList exposes the private field named
 * data, so the stored name differs from the interface method.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 打赏记录列表
 */
public class RewardEventList implements ListHolder<RewardEvent> {

	private static final long serialVersionUID = 1L;

	private int totalPages;
	private List<RewardEvent> data;

	public int getTotalPages() {
		return totalPages;
	}

	@Override
	public List<RewardEvent> getList() {
		return data;
	}

}
