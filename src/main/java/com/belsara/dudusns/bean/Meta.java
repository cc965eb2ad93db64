/*
 * Only pageCount has a getter, so totalPages has to be read from the public field, whichever of
 * the two the response filled.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 分页信息（_meta）。有的接口给 totalPages，有的给 pageCount。
 */
public class Meta extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public int totalPages;
    public int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
