/*
 * Cached comment response: a status, a message, paging metadata in _meta, and the comments exposed
 * through ListHolder.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class CommentResult extends CachedEntity implements ListHolder<Comment> {

	private static final long serialVersionUID = 1L;
	public int status;
	public String msg;
	public List<Comment> items;
	public Meta _meta;
	
	@Override
	public List<Comment> getList() {
		// Returns items as is, which may be null.
		return items;
	}

}
