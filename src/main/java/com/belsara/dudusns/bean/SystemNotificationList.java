/*
 * Holds a status code and a list of NotificationBean entries, each with an unread count, message
 * type, title, content and time. It implements the raw ListHolder type, so getList returns an
 * untyped List and callers must cast each element to NotificationBean.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class SystemNotificationList implements ListHolder {

	private static final long serialVersionUID = 1L;
	public int status;
	public List<NotificationBean> data;

	@Override
	public List getList() {
		return data;
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing SystemNotificationList. The
	 * unread count is reached through getUnRead_count and setUnRead_count, whose capitalisation
	 * differs from the field unread_count.
	 */
	public class NotificationBean extends CachedEntity {

		private static final long serialVersionUID = 1L;
		/**
		 * 未读消息数量
		 */
		public int unread_count;
		/**
		 * 消息的类型
		 */
		public String msg_type;
		/**
		 * 消息内容
		 */
		public String new_content;
		/**
		 * 消息标题
		 */
		public String new_title;
		/**
		 * 消息发布时间
		 */
		public String new_time;

		public String getMsg_type() {
			return msg_type;
		}

		public int getUnRead_count() {
			return unread_count;
		}

		public String getNew_title() {
			return new_title;
		}

		public String getNew_time() {
			return new_time;
		}

		public String getNew_content() {
			return new_content;
		}

		public void setNew_content(String new_content) {
			this.new_content = new_content;
		}

		public void setMsg_type(String msg_type) {
			this.msg_type = msg_type;
		}

		public void setUnRead_count(int unRead_count) {
			this.unread_count = unRead_count;
		}

		public void setNew_title(String new_title) {
			this.new_title = new_title;
		}

		public void setNew_time(String new_time) {
			this.new_time = new_time;
		}
	}
}
