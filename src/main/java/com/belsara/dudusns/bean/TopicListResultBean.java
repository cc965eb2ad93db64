/*
 * A page of topics: items holds the TopicBean entries, and _meta holds the paging data, which has
 * no getter here.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 话题列表返回
 */
public class TopicListResultBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public Meta _meta;
    public List<TopicBean> items;

    public List<TopicBean> getItems() {
        return items;
    }
}
