/*
 * Wraps a list of Comment so it can be used as a ListHolder; getList returns the list passed to
 * the constructor.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class CommentList implements ListHolder<Comment> {

    private static final long serialVersionUID = 1L;
	
	private List<Comment> comments;
	
	public CommentList(List<Comment> comments){
		this.comments = comments;
	}
	
	@Override
	public List<Comment> getList() {
		return this.comments;
	}

}
