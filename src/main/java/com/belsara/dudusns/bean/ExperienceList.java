/*
 * Reads a page of experience items in either of two shapes: flat fields, or the same fields nested
 * inside apage. The getters prefer the nested copy whenever apage is set.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 干货集合
 */
public class ExperienceList extends CachedEntity implements ListHolder<Experience> {

	private static final long serialVersionUID = 1L;

	public int status;

	public int totalPages;

	public Page apage;
	
	class Page extends CachedEntity{
		public int totalPages;
		public List<Experience> data;
	}

	public List<Experience> data;

	// 返回状态
	public int getStatus() {
		return status;
	}

	// 返回页数
	public int getTotalPages() {
		// For example, an apage with totalPages 5 gives 5, even if the top-level totalPages is 0.
		return apage != null ? apage.totalPages : totalPages;
	}

	// 返回干货列表
	@Override
	public List<Experience> getList() {
		return apage != null ? apage.data : data;
	}

}
