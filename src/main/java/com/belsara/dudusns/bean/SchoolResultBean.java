/*
 * Wraps a page of schools with its _meta paging data; getList, required by ListHolder, returns the
 * same items list as getItems, so generic list code and direct callers see one list.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 学校列表返回（items 与分页信息 _meta）
 */
public class SchoolResultBean extends CachedEntity implements ListHolder<SchoolBean> {
    private static final long serialVersionUID = 1L;
    public int status;
    public Meta _meta;
    public List<SchoolBean> items;

    public List<SchoolBean> getItems() {
        return items;
    }

    @Override
    public List<SchoolBean> getList() {
        return items;
    }
}
