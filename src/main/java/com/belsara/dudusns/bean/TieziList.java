/*
 * Holds one page of Tiezi posts, either nested under apage or flat in items, and reads the list
 * and the page count from whichever shape arrived.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class TieziList extends CachedEntity implements ListHolder<Tiezi>{

	private static final long serialVersionUID = 1L;

	public int status;

	public PageData apage;

	public Meta _meta;

	public WeibaBean header;

	public List<Tiezi> items;

	@Override
	public List<Tiezi> getList() {
		if (apage != null){
			return apage.data;
		}
		
		return items;
	}

	/**
	 * _meta is checked before apage; with neither present the count is 0.
	 */
	public int getTotalPages() {
		if (_meta != null){
			return _meta.totalPages;
		}
		
		if (apage != null){
			return apage.totalPages;
		}
		
		return 0;
	}

	class PageData extends CachedEntity{

		public List<Tiezi> data;
		public int totalPages;

	}
}
