/*
 * Shows a paged ranking list of schools for one rank category. The base recycler fragment calls
 * loadFromNetwork to request a page, parseResponse to turn the JSON reply into a list holder, and
 * parseCache to restore a cached holder stored under the prefix from getCachePrefix. onCreate
 * reads the category id and action bar title from the fragment arguments, so the arguments must be
 * set before the first load to request the intended category. A tapped row's school is handed to
 * Navigator.startSchoolDetail.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;

import com.belsara.dudusns.adapter.RankSchoolListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.SchoolList;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;

import java.io.Serializable;

/**
 * 学校榜单
 */
public class RankSchoolListFragment extends BaseRecyclerViewFragment<SchoolBean> implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Category id sent with every page request; it stays 0 when the fragment has no arguments,
     * because it is only set in onCreate.
     */
    private int rankCategoryId;

    @Override
    protected ListHolder parseCache(Serializable cache) {
        // Cached objects are expected to be SchoolList instances; any other type makes the cast in
        // toSchoolList throw ClassCastException.
        return toSchoolList(cache);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt yields 0 when the key is absent, so a missing category id requests category
            // 0.
            rankCategoryId = arguments.getInt("rank_category_id");
            String categoryName = arguments.getString("rank_category_name");
            ((BaseActivity) getActivity()).setActionBarTitle(categoryName);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

    }

    @Override
    public void onItemClick(int position, long itemId) {
        // A null item ends the handler without navigating.
        SchoolBean schoolBean = adapter.getItem(position);
        if (schoolBean == null) return;
        // Passes the school's academy id, the string "1" and its academy_cnname value.
        Navigator.startSchoolDetail(this, schoolBean.getAcademy_id(), String.valueOf(1), schoolBean.getAcademy_cnname());
    }

    @Override
    protected ListHolder<SchoolBean> parseResponse(String response) {
        // The total page count from the reply's _meta block goes to setRefreshInterval before the
        // parsed list is returned to the base class.
        SchoolList schoolList = JsonUtils.fromJsonSafe(response, SchoolList.class);
        setRefreshInterval(schoolList._meta.totalPages);
        return schoolList;
    }

    @Override
    protected void loadFromNetwork() {
        // page and requestCallback belong to the base fragment, which receives the reply through
        // that callback.
        DuduApi.getSchoolRankList(page, rankCategoryId, requestCallback);
    }

    @Override
    protected String getCachePrefix() {
        // The fully qualified class name is the cache key prefix.
        return RankSchoolListFragment.class.getName();
    }

    @Override
    protected BaseRecyclerAdapter<SchoolBean> createAdapter() {
        // The adapter needs the activity as its context.
        return new RankSchoolListAdapter(getActivity());
    }

    protected SchoolList toSchoolList(Serializable cache) {
        // Plain cast with no type check; parseCache relies on it.
        return (SchoolList) cache;
    }
}
