/*
 * Cached, paged list of "at me" entries, with totals, page count, current page and page size;
 * ListHolder exposes items.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class AtMeResultBean extends CachedEntity implements ListHolder<AtMeBean> {

    private static final long serialVersionUID = 1L;


    public int status;
    public int totalCount;
    public int pageCount;
    public int currentPage;
    public int perPage;
    /**
     * Returned as is by getList, so it can be null.
     */
    public List<AtMeBean> items;

    @Override
    public List<AtMeBean> getList() {
        return items;
    }
}
