/*
 * Holds a profession result whose items list is exposed through ListHolder. Here status is a
 * String, not an int.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 职位的结果数据
 */
public class ProfessionResultBean extends CachedEntity implements ListHolder<Profession> {

	private static final long serialVersionUID = 1L;
	public String status;
	public List<Profession> items;
	public Apply apply;
	@Override
	public List<Profession> getList() {
		// Returns the field itself, or null if items was never set.
		return items;
	}
}
