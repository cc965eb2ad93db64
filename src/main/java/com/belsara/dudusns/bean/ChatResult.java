/*
 * Cached chat page: messages exposed through ListHolder, plus the room, its members, a status and
 * whether more messages exist.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class ChatResult extends CachedEntity implements ListHolder<ChatBean> {

	private static final long serialVersionUID = 1L;
	
	public int status;
	public boolean is_more;
	public RoomBean room;
	public List<ChatBean> items;
	public List<RoomMember> room_members;
	
	/**
	 * Only items is set here; the room, members, status and is_more keep their defaults until
	 * filled elsewhere.
	 */
	public ChatResult(List<ChatBean> items){
		this.items = items;
	}
	@Override
	public List<ChatBean> getList() {
		return items;
	}

}
