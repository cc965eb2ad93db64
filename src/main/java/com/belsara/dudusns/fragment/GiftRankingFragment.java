/*
 * Shows a paged ranking of users who gave gifts for one lecture. The gift type comes from the
 * fragment arguments, and the lecture and teacher come from setLecture, which also starts the
 * first load. The base list fragment drives paging and caching through loadData, parseJson,
 * parseSerializable and getCacheKey.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.GIftRankingAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.GiftRankingListEntity;
import com.belsara.dudusns.bean.GiftUser;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;

import java.io.Serializable;

/**
 *
 * 礼物排行榜
 *
 */
public class GiftRankingFragment extends BaseListFragment<GiftUser> {
    /**
     * Stays 0 until setLecture runs, which keeps loadData from requesting anything.
     */
    private int lectureId;
    private String teacherId;
    private int giftType;

    @Override
    protected BaseListAdapter<GiftUser> createAdapter() {
        return new GIftRankingAdapter();
    }

    // 头部
    @Override
    public View createHeaderView(){
        // Inflated without a parent. The base list fragment decides where the header is placed.
        return LayoutInflater.from(getActivity()).inflate(R.layout.head_gift_ranking,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            giftType = bundle.getInt("GIFT_TYPE");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mErrorLayout.setNoDataImgRes(R.drawable.bg_no_reward);
        mErrorLayout.setNoDataContent("");
    }

    /**
     * 设置讲座并加载数据
     *
     * @param lecture
     */
    public void setLecture(LectureBean lecture) {
        // setLecture must run before any load does anything, and it triggers the first load
        // itself.
        teacherId = lecture.getTeacher_id();
        lectureId = lecture.getLecture_id();

        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void loadData() {
        // A load that happens before setLecture is skipped, because lectureId is still 0.
        if(lectureId > 0) {
            DuduApi.getGiftRankList(teacherId, giftType, lectureId,page, callback);
        }
    }

    @Override
    protected ListHolder<GiftUser> parseJson(String json) {
        GiftRankingListEntity entity = JsonUtils.fromJsonSafe(json,GiftRankingListEntity.class);
        // The page count comes from the response, so the base class knows when to stop paging. A
        // null entity leaves it unchanged and is passed on as null.
        if(entity != null)
            setTotalPages(entity.getTotalPages());
        return entity;
    }

    @Override
    protected ListHolder<GiftUser> parseSerializable(Serializable serializable) {
        GiftRankingListEntity entity = (GiftRankingListEntity)serializable;
        // Cached entities restore the page count the same way as fresh JSON.
        if(entity != null)
            setTotalPages(entity.getTotalPages());
        return entity;
    }

    @Override
    protected String getCacheKey() {
        // The key includes every value that changes the request. For example, catalog 0, page 1,
        // teacher "12", lecture 5 and gift type 2 give "GiftRankingFragment_0_1_12_5_2".
        return new StringBuilder(getClass().getSimpleName())
                .append("_").append(catalog).append("_").append(page).append("_")
                .append(teacherId).append("_").append(lectureId).append("_").append(giftType)
                .toString();
    }
}
