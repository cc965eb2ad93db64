/*
 * Holds a status and a list of Mateial items, which are handed out through ListHolder.getList. The
 * status here is a String, not an int.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

public class MateialResult extends CachedEntity implements ListHolder<Mateial>{

    private static final long serialVersionUID = 1L;
    public String status;
    
    public List<Mateial> items;

    @Override
    public List<Mateial> getList() {
        return items;
    }
}
