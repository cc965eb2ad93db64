/*
 * Exposes a nested list of QASenior through ListHolder by reaching through the Data wrapper.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.ArrayList;
import java.util.List;

public class QASeniorListEntiy implements ListHolder<QASenior> {
	private static final long serialVersionUID = 1L;
	private Data data;
	private int status;

	@Override
	public List<QASenior> getList() {
		// Returns null when data was never set. Otherwise it returns the inner ArrayList itself,
		// which may also be null.
		return data == null ? null : data.data;
	}
	
	class Data extends CachedEntity{
		private static final long serialVersionUID = 1L;
		private ArrayList<QASenior> data; // 咨询专家列表
	}
}
