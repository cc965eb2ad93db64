/*
 * Holds one record of public string fields: ids for the record, user, feed and data, a display
 * name and face, source content and image, a data type and two time strings, plus an int is_del.
 * Every field except is_del has a getter and a setter.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class ZanMeBean extends CachedEntity {
	
	private static final long serialVersionUID = 1L;
	public String face;
	public String source_image;
	public String id;
	public String uname;
	public String feed_id;
	public String data_id;
	public String uid;
	/**
	 * ctime and cTime are separate fields with their own accessors, getCtime and getcTime; setting
	 * one leaves the other unchanged.
	 */
	public String ctime;
	public String data_type;
	public String cTime;
	public String source_content;
	/**
	 * is_del has no accessor and is read or written only as a public field.
	 */
	public int is_del;
	
	
	public String getUid() {
		return uid;
	}



	public void setUid(String uid) {
		this.uid = uid;
	}

	

	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getSource_content() {
		return source_content;
	}



	public void setSource_content(String source_content) {
		this.source_content = source_content;
	}



	public String getData_id() {
		return data_id;
	}



	public void setData_id(String data_id) {
		this.data_id = data_id;
	}



	public String getFace() {
		return face;
	}



	public void setFace(String face) {
		this.face = face;
	}



	public String getData_type() {
		return data_type;
	}



	public void setData_type(String data_type) {
		this.data_type = data_type;
	}



	public String getUname() {
		return uname;
	}



	public void setUname(String uname) {
		this.uname = uname;
	}



	public String getSource_image() {
		return source_image;
	}



	public void setSource_image(String source_image) {
		this.source_image = source_image;
	}



	public String getCtime() {
		return ctime;
	}



	public void setCtime(String ctime) {
		this.ctime = ctime;
	}



	public String getFeed_id() {
		return feed_id;
	}



	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}



	public String getcTime() {
		return cTime;
	}



	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	
	
}
