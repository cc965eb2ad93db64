package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class ChatBean extends CachedEntity {

	/**
	list_id	消息列表ID
	message_id	消息ID
	mtime	消息修改/发送时间戳
	is_more	是否有更多消息
	content	消息字符
	type	消息类型
	from_uid	消息发送者ID
	avatar	消息发送者头像
	username	消息发送者昵称
	 */
	
	private static final long serialVersionUID = 1L;
	public int list_id;
	public int message_id;
	public String type;
	public int from_uid;
	public String avatar;
	public String username;
	public String content;
	/**
	 * An int here, while ChatResult.is_more is a boolean.
	 */
	public int is_more;
	public long mtime;

}
