/*
 * Holds one city node: id, pid, title, an int level and a child list of City entries.
 */
package com.belsara.dudusns.bean;

import java.util.List;

/**
 * 城市数据
 */
public class Provide {

	private static final long serialVersionUID = 1L;
	
	public String id;		// 城市ID
	public String pid;
	public String title;	// 城市名称
	public int level;
	public List <City> child;
	
}
