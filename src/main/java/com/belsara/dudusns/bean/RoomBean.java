/*
 * Cached chat room entry kept in public fields: list_id, mtime, title, min_max, member_num, the
 * last ChatBean message, from_uid and type. It has no methods.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 私信聊天.
 */
public class RoomBean extends CachedEntity {

	private static final long serialVersionUID = 1L;

	public int list_id;
	
	public String mtime;
	
	public String title;
	
	public String min_max;
	
	public int member_num;
	
	public ChatBean last_message;
	
	public int from_uid;
	
	public int type;

}
