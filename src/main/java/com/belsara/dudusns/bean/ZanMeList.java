/*
 * Wraps the ZanMeBean list given at construction for ListHolder; no setter exists, so getList
 * returns that constructor reference.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class ZanMeList extends CachedEntity implements
		ListHolder<ZanMeBean> {

	private static final long serialVersionUID = 1L;
	
	private List<ZanMeBean> mList;
	
	public ZanMeList(List<ZanMeBean> mList){
        this.mList = mList;
	}

	@Override
	public List<ZanMeBean> getList() {
	  return mList;
	}
	

}
