/*
 * Describes a profession entry with a top-level name, two lists of Major, a parent Category and an
 * ad_id. All are public fields with no logic.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 职位
 */
public class Profession extends CachedEntity {
	private static final long serialVersionUID = 1L;
	
	public String direction_name;		// 顶级专业名称
	public List <Major> direction_value;	// 该顶级专业名称下面可以选择的职位
	public List <Major> items;			// 专业职位信息
	public Category category;			// 父级职位信息
	public String ad_id;				// 广告ID
	/**
	 * Category and Major are inner, non-static classes, so each instance belongs to an enclosing
	 * Profession.
	 */
	public class Category extends CachedEntity {
		public String major_category_id;	// 父级职位ID
		public String major_category_name;	// 父级职位名称
	}
	public class Major extends CachedEntity {
		public String major_id;				// 职位ID
		public String major_name;			// 职位名称
		public int education_id;			// 学历Id  
		public String degree_type;			// 学位
		public String major_category_id;	// 父级职位ID
		public String major_category_name;	// 父级职位名称
		public String major_field;			// 职位所属专业类里的领域
		/**
		 * Like education_id, this int reads 0 when unset, while the string fields read null.
		 */
		public int school_id;
	}
}
