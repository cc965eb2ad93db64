/*
 * Holds a lecture list response with status, total pages and the lectures. Implementing ListHolder
 * lets code written against ListHolder read the lectures through getList.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 讲座列表返回
 */
public class LectureResult extends CachedEntity implements ListHolder<LectureBean> {
    private static final long serialVersionUID = 1L;
    private int status;
    private int totalPages;
    private List<LectureBean> data;

    public int getStatus() {
        return status;
    }

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public List<LectureBean> getList() {
        return data;
    }
}
