/*
 * Cached region entry with ids and names, a picture in three sizes and nested child regions. It
 * forms a tree through child.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

public class City extends CachedEntity {
	private static final long serialVersionUID = 1L;

	public String title;
	public String name;
	public String id;
	public int level;
	public String value;
	public String pid;
	public String type;
	public Pic pic;
	/**
	 * Sub-regions of this entry, each of the same type, so the data nests to any depth.
	 */
	public List<City> child;
	public int isSelected;
	

	public class Pic{
		public String big;
		public String middle;
		public String small;
	}
}
