/*
 * Carries a list of gifts along with the remaining dubi and a status code. The gifts are handed
 * out through ListHolder.getList, and all fields are read-only.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称: GiftEntityList<br>
 * 描述: 礼物列表对象<br>
 */
public class GiftEntityList implements ListHolder<Gift>{
    private static final long serialVersionUID = 1L;
    
    // 剩余嘟币
    private int dubi;
    // 返回状态
    private int status;
    // 礼物列表
    private ArrayList<Gift> data;
    
    /**
     * 返回剩余嘟币
     */
    public int getDubi() {
        return dubi;
    }

    /**
     * 返回状态
     */
    public int getStatus() {
        return status;
    }
    
    /**
     * 返回礼物列表
     */
    @Override
    public List<Gift> getList() {
        // Returns the stored list itself, so changes the caller makes are seen by this object too.
        return data;
    }

    
}
