/*
 * Holds a rank result: an int status and a list of Rank entries. Each Rank is an inner, non-static
 * class with an int id and a name.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 排行榜等级
 */
public class RanksResultBean extends CachedEntity {

	private static final long serialVersionUID = 1L;
	
	public int status;
	public List<Rank> items;
	
	public class Rank extends CachedEntity {
		private static final long serialVersionUID = 1L;
		
		public int rank_category_id;	// 级别ID
		public String rank_name;		// 级别名称
	}
}
