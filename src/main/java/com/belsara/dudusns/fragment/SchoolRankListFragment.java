/*
 * Lists ranking entries for one academy, taken from the academy_id argument. loadData passes that
 * id to DuduApi.getRankInfoList. parseJson maps the JSON to a SchoolResultBean,
 * restoreFromSerializable casts a cached object back, and SchoolRankAdapter renders the rows.
 * Tapping a row does nothing.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.adapter.SchoolRankAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.SchoolResultBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;

import java.io.Serializable;

public class SchoolRankListFragment extends BaseListFragment<SchoolBean> {
    private String academyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when the argument is missing, and loadData passes it on unchanged.
            academyId=arguments.getString("academy_id");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected BaseListAdapter<SchoolBean> createListAdapter() {
        return new SchoolRankAdapter(getActivity());
    }

    @Override
    protected ListHolder<SchoolBean> parseJson(String json) {
        return JsonUtils.fromJsonSafe(json, SchoolResultBean.class);
    }

    @Override
    protected void loadData() {
        DuduApi.getRankInfoList(academyId,responseHandler);
    }

    @Override
    protected ListHolder<SchoolBean> restoreFromSerializable(Serializable serializable) {
        // A cached object must be a SchoolResultBean, or this cast throws ClassCastException.
        return (SchoolResultBean) serializable;
    }
}
