/*
 * A page of users: items holds the User entries, _meta the paging data and status the reply code,
 * which has no getter and is read as a field.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 用户列表返回（items 与分页信息 _meta）
 */
public class UserReusltBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public int status;
    public Meta _meta;
    public List<User> items;

    public Meta get_meta() {
        return _meta;
    }

    public List<User> getItems() {
        return items;
    }
}
