/*
 * Holds one post as a serializable value object: image links in three sizes, body and title text,
 * publish time, the quoted source item with its author, and the circle it belongs to. Fields are
 * public and most have plain getter and setter pairs, so callers may use either; content and title
 * are reached only through the fields.
 */
package com.belsara.dudusns.bean.tie;

import com.belsara.dudusns.bean.User;

/**
 * 贴子实体类
 * 
 */
public class TieZi implements java.io.Serializable {
	/**
	 * Explicit serialization version; keep it in step with incompatible field changes so that
	 * serialized copies do not load into a mismatched layout.
	 */
	private static final long serialVersionUID = 1L;
	public int feed_id;
	public String pic_url;
	public String pic_url_medium;
	public String pic_url_small;
	public String content;
	/**
	 * Stored as a long exactly as given; no unit conversion happens here.
	 */
	public long publish_time;
	public String source_content;
	public int source_id;
	/**
	 * source_table and source_id are kept as given; nothing here checks that they match
	 * source_content or source_user_info.
	 */
	public String source_table;
	/**
	 * Serializing a post also serializes this nested User when it is non-null, so User must itself
	 * be serializable for that to succeed.
	 */
	public User source_user_info;
	public int weiba_id;
	public String weiba_name;
	public String title;

	public int getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(int feed_id) {
		this.feed_id = feed_id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPic_url_medium() {
		return pic_url_medium;
	}

	public void setPic_url_medium(String pic_url_medium) {
		this.pic_url_medium = pic_url_medium;
	}

	public String getPic_url_small() {
		return pic_url_small;
	}

	public void setPic_url_small(String pic_url_small) {
		this.pic_url_small = pic_url_small;
	}

	public long getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(long publish_time) {
		this.publish_time = publish_time;
	}

	public String getSource_content() {
		return source_content;
	}

	public void setSource_content(String source_content) {
		this.source_content = source_content;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public String getSource_table() {
		return source_table;
	}

	public void setSource_table(String source_table) {
		this.source_table = source_table;
	}

	public User getSource_user_info() {
		return source_user_info;
	}

	public void setSource_user_info(User source_user_info) {
		this.source_user_info = source_user_info;
	}

	public int getWeiba_id() {
		return weiba_id;
	}

	public void setWeiba_id(int weiba_id) {
		this.weiba_id = weiba_id;
	}

	public String getWeiba_name() {
		return weiba_name;
	}

	public void setWeiba_name(String weiba_name) {
		this.weiba_name = weiba_name;
	}
}
