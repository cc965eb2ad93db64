/*
 * Cached wrapper that exposes a list of DetailsItem groups through ListHolder.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class DetailsItemList extends CachedEntity implements ListHolder<DetailsItem>{

	private List<DetailsItem> mList;
	
	public DetailsItemList(List<DetailsItem> mList) {
		super();
		this.mList = mList;
	}


	@Override
	public List<DetailsItem> getList() {
		// Returns the list given to the constructor, with no copy.
		return mList;
	}
	
	

}
