/*
 * Holds a parsed post-list reply with meta data, a header weiba, a status code and the post items,
 * returning the items through ListHolder.getList.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 帖子列表实体Bean<br>
 * 泛型为帖子实体Bean。
 */
public class TieziResultBean extends CachedEntity implements
        ListHolder<PostBean> {

    private static final long serialVersionUID = 1L;
    public Meta _meta;
    public WeibaBean header;
    public int status;
    public List<PostBean> items;

    @Override
    public List<PostBean> getList() {
        return items;
    }

}
