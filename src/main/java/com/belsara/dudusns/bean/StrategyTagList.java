/*
 * Exposes a list of tag strings through ListHolder, returning data as is, plus a status code.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class StrategyTagList implements ListHolder<String> {
    private int status ;
 private List<String> data ;

    @Override
    public List<String> getList() {
        return data;
    }

    public int getStatus() {
        return status;
    }

}
