/*
 * A reply listing ZanMeBean entries in data, with the page total in totalPages; both are read as
 * public fields.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 赞我的列表返回
 */
public class ZanMeResult extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public int totalPages;
    public List<ZanMeBean> data;
}
