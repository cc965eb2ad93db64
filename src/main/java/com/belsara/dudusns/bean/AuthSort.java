/*
 * Cached verification category: an id, a parent id and a sort order with a title.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class AuthSort extends CachedEntity {

	private static final long serialVersionUID = 1L;
	
	public int user_verified_category_id;
	public int pid;
	public int sort;
	public String title;
}
