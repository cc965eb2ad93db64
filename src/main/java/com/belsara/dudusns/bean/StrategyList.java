/*
 * Holds one page of Strategy entries with paging counters; getList returns data as is, possibly
 * null, and among the counters only status and totalPages have getters.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class StrategyList implements ListHolder<Strategy> {
    private int status;
    private int totalRows;
    private int totalPages;
    private List<Strategy> data;
    private int count;
    private int nowPage;

    @Override
    public List<Strategy> getList() {
        return data;
    }
    public int getTotalPages(){
        return totalPages;
    }
    public int getStatus() {
        return status;
    }
}
