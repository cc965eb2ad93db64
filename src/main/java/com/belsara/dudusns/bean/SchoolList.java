/*
 * Wraps a list of SchoolBean for code that uses ListHolder; getList serves beans when it is set
 * and otherwise items, so the holder works whether the list came through the constructor or was
 * filled into items.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 学校列表
 */
public class SchoolList extends CachedEntity implements ListHolder<SchoolBean> {

    private static final long serialVersionUID = 1L;
    public Meta _meta;
    public List<SchoolBean> beans;
    public List<SchoolBean> items;
    public int status;

    public SchoolList(List beans) {
        this.beans = beans;
    }

    @Override
    public List<SchoolBean> getList() {
        if (beans == null)
            return items;
        else
            return beans;
    }
}
