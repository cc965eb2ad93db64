/*
 * Serves a list of User through ListHolder from one of two fields: beans from the constructor, or
 * data once setList is called.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class UserList implements ListHolder<User>{

	private static final long serialVersionUID = 1L;

	private List<User> beans;
	
	// ! 总页数
	private int totalPages;
	
	private List<User> data;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public UserList(List<User> beans) {
		this.beans = beans;
	}
	
	public void setList(List<User> data){
		this.data =data;
	}

	/**
	 * A non-null data set by setList replaces beans; passing null to setList restores beans.
	 */
	@Override
	public List<User> getList() {
		return data==null?beans:data;
	}
}
