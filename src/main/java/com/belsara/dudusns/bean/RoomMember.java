/*
 * Cached pairing of member_uid with list_id plus its own id, all public int fields, with no
 * methods.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 私信中的成员
 */
public class RoomMember extends CachedEntity {

	private static final long serialVersionUID = 1L;
	
	public int member_uid;
	
	public int list_id;
	
	public int id;

}
