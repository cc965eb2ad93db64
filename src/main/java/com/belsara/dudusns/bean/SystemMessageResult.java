/*
 * Holds a status code, a list of SystemMessageBean items and a Meta object, each with a plain
 * getter and setter; nothing is computed or copied.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

public class SystemMessageResult extends CachedEntity {

	private static final long serialVersionUID = 1L;

	public int status;
	public List<SystemMessageBean> items;
	public Meta _meta;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<SystemMessageBean> getItems() {
		return items;
	}

	public void setItems(List<SystemMessageBean> items) {
		this.items = items;
	}

	public Meta get_meta() {
		return _meta;
	}

	public void set_meta(Meta _meta) {
		this._meta = _meta;
	}	
}
