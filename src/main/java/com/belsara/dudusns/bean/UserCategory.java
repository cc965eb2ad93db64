/*
 * A user category with private id and title and no setters or constructor arguments, so only code
 * that writes fields directly, such as reflection, can fill them.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 找朋友时的用户分类
 */
public class UserCategory extends CachedEntity {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
