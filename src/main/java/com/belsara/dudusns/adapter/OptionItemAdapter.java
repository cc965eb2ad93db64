/*
 * Feeds the grid adapter through setData, which starts from an empty list and copies each given
 * item into it before redrawing.
 */
package com.belsara.dudusns.adapter;

import com.belsara.dudusns.bean.OptionItem;

import java.util.ArrayList;

/**
 * 个人中心的功能格子（钱包、动态、帖子、收藏 ... 设置），数据由 setData 填入
 */
public class OptionItemAdapter extends MenuAdapter {

    public OptionItemAdapter() {
        super(new ArrayList<OptionItem>());
    }

    public void setData(ArrayList<OptionItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
}
