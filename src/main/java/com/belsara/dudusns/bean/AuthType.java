/*
 * Cached user group that can be verified, with its name, icon and creation time. Its child
 * categories are kept as a list of AuthSort.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

public class AuthType extends CachedEntity {

   
	private static final long serialVersionUID = 1L;

    public int user_group_id;
    public String user_group_name;
    public int is_authenticate;
    /**
     * Categories belonging to this group; each holds pid beside its own id.
     */
    public List<AuthSort> child;
    public int user_group_type;
    public long ctime;
    public String user_group_icon;
    public String app_name;
    

}
