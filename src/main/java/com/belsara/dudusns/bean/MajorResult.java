/*
 * Holds a major search result: a status, the matched majors returned by getList, and the apply,
 * navigation and _meta parts. Navigation carries lists of majors and education levels, and
 * Education pairs an education name with its id.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class MajorResult extends CachedEntity implements ListHolder<Profession.Major> {

	private static final long serialVersionUID = 1L;

	public int status;

	public List<Profession.Major> items;

	public Apply apply;

	public Navigation navigation;

	public Meta _meta;

	public class Navigation extends CachedEntity {
		private static final long serialVersionUID = 1L;

		public List<Profession.Major> major;

		public List<Education> education;
	}

	public class Education extends CachedEntity {

		private static final long serialVersionUID = 1L;

		public String education_name;

		public int education_id;
	}

	@Override
	public List<Profession.Major> getList() {
		return items;
	}

}
