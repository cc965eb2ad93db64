/*
 * Holds one page of gift-ranking users and the total page count. The users are handed out through
 * ListHolder.getList.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 名称: GiftRankingListEntity<br>
 * 描述: 送礼排行榜列表对象<br>
 */
public class GiftRankingListEntity implements ListHolder<GiftUser> {
    public int totalPages;
    public List<GiftUser> data;

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public List<GiftUser> getList() {
        return data;
    }


}
