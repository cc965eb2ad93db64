/*
 * Wraps a status code and a list of tag strings, and hands the list to list consumers through
 * ListHolder.getList.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 干货标签列表实体类
 */
public class ExperienceTagList extends CachedEntity implements ListHolder<String> {

	public int status;
	public List<String> alist;

	@Override
	public List<String> getList() {
		return alist;
	}

	public int getStatus() {
		return status;
	}

}
