/*
 * Pairs the list of StrategyComment entries that getList returns with a status code and a Strategy
 * object in aobj.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class StrategyCommentList implements ListHolder<StrategyComment> {
   public  int status;
   public List<StrategyComment> alist ;
   public Strategy aobj;

    @Override
    public List<StrategyComment> getList() {
        return alist;
    }

    public int getStatus() {
        return status;
    }

    public Strategy getAobj(){
        return aobj;
    }

}
