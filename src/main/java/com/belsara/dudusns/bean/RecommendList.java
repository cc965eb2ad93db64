/*
 * Holds a list of Recommend entries for the ListHolder interface; getList returns the same list
 * setList stored, or null.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class RecommendList implements ListHolder<Recommend>{
	public List<Recommend> list;
	public void setList(List<Recommend> list) {
		this.list = list;
	}
	@Override
	public List<Recommend> getList() {
		return list;
	}
	
}
