/*
 * Server reply listing circles grouped by category, one WeibaTypeBean per category; status has no
 * getter and is read as a field.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 按分类返回的圈子列表
 */
public class WeibaTypeResultBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public int status;
    public List<WeibaTypeBean> items;

    public List<WeibaTypeBean> getItems() {
        return items;
    }
}
