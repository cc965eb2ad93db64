/*
 * One category of circles: name is the category label and items holds the WeibaBean entries under
 * it; each is one element of WeibaTypeResultBean's items.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 一个圈子分类及其下的圈子
 */
public class WeibaTypeBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String name;
    public List<WeibaBean> items;

    public String getName() {
        return name;
    }

    public List<WeibaBean> getItems() {
        return items;
    }
}
