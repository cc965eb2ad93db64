/*
 * Cached response of regions, with a status and info message; ListHolder exposes the data list.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class CityResult extends CachedEntity implements ListHolder<City> {
	private static final long serialVersionUID = 1L;
	
	public String info;
	public int status;
	public List<City> data;
	@Override
	public List<City> getList() {
		// Returns data itself, so it can be null.
		return data;
	}
}
