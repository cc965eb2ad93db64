/*
 * Wraps a list of CommentMeBean as a ListHolder; getList returns the list given to the
 * constructor.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class CommentMeList implements ListHolder<CommentMeBean>{

	private static final long serialVersionUID = 1L;
	
	private List<CommentMeBean> beans;
	
	public CommentMeList(List<CommentMeBean> beans){
		this.beans = beans;
	}
	@Override
	public List<CommentMeBean> getList() {
		return beans;
	}

}
