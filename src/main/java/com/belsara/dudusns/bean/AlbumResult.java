/*
 * Cached result for an album: a status and info message, paging metadata in data, and a list of
 * string items exposed through ListHolder.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumResult extends CachedEntity implements ListHolder<String> {
	private static final long serialVersionUID = 1L;
	
	public int status;
	public String info;
	public Meta data;
	public ArrayList<String> items;
	
	public AlbumResult(ArrayList<String> items){
		// getList returns this same list object, so a caller's changes to it show here too.
		this.items = items;
	}
	@Override
	public List<String> getList() {
		return this.items;
	}
	
	
}
