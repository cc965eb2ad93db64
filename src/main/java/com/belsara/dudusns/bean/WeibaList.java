/*
 * Holds a list of WeibaBean with a status and a _meta PageInfo carrying pageCount; getList and
 * setList both work on items.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class WeibaList implements ListHolder<WeibaBean>{

	private static final long serialVersionUID = 1L;

	public int status;
	
	public PageInfo _meta;
	public List<WeibaBean> items;
	
	public int getStatus() {
		return status;
	}
	public PageInfo get_meta() {
		return _meta;
	}
	
	/**
	 * Replaces items outright, and getList then returns this same list.
	 */
	public void setList(List<WeibaBean> items){
		this.items = items;
	}

	@Override
	public List<WeibaBean> getList() {
		return items;
	}
	
	/**
	 * Inner, non-static class, so each PageInfo holds a reference to its outer WeibaList.
	 */
	class PageInfo extends CachedEntity {
		private static final long serialVersionUID = 1L;
		public int pageCount;

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public int getPageCount() {
			return pageCount;
		}
	}
}
