/*
 * Holds a page of QaComment items inside a private Data wrapper and exposes the list and the page
 * count.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 参与用户回复的数据
 */
public class QaCommentList extends CachedEntity implements ListHolder<QaComment> {
	private static final long serialVersionUID = 1L;
	private int status;
	private Data data;

	@Override
	public List<QaComment> getList() {
		return data==null?null:data.data;
	}
	
	public int getTotalPages(){
		// Falls back to 0 when data is absent, so a caller that loops up to this count does
		// nothing.
		return data==null?0:data.totalPages;
	}

	private class Data extends CachedEntity {
		private static final long   serialVersionUID = 1L;
		List<QaComment> data;
		private int totalPages;
	}
}
