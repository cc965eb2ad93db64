/*
 * Cached group of detail rows: a group name and its rows. Each GroupValue row holds an id, a key
 * and a value, a show type, a type and its own group name.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

public class DetailsItem extends CachedEntity {

	
	private static final long serialVersionUID = 1L;
	public String groupName;
	public List<GroupValue> groupValue;
	
    /**
     * Non-static inner class, so each row keeps a hidden reference to an enclosing DetailsItem.
     */
    public class GroupValue extends CachedEntity{
    	
    	private static final long serialVersionUID = 1L;
    	public String id;
    	public String key;
    	public String value;
    	public int show_type;
    	public String groupName;
    	public String type;
    }

}
