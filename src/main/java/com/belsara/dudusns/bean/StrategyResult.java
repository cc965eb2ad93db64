/*
 * Wraps a single Strategy in data together with a status code.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class StrategyResult extends CachedEntity {
   public int status ;
   public Strategy data ;

    public int getStatus() {
        return status;
    }

    public Strategy getData() {
        return data;
    }


}
