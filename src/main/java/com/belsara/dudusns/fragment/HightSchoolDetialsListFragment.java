/*
 * Shows a school's detail items, loaded in one request by academy id. The academy id and education
 * type come from the fragment arguments. The base list fragment calls loadData and hands the
 * response to parseJson or a cached Serializable to parseSerializable, and both paths produce a
 * DetailsItemList.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.adapter.DetailsItemListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.DetailsItem;
import com.belsara.dudusns.bean.DetailsItemList;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 院校详情列表
 */
public class HightSchoolDetialsListFragment extends BaseListFragment<DetailsItem> {

    // 院校详情id
    private String academyId;
    // 教育类型
    private int education;

    @Override
    protected ListHolder parseSerializable(Serializable serializable) {
        // A null cached value stays null.
        return toDetailsList(serializable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave academyId null and education at 0.
            catalog = bundle.getInt("BUNDLE_KEY_CATALOG", 0);
            academyId = bundle.getString("academy_id");
            education = bundle.getInt("education");
        }
    }

    @Override
    protected BaseListAdapter<DetailsItem> createAdapter() {
        return new DetailsItemListAdapter();
    }

    @Override
    protected String getCacheKey() {
        // There is no separator between the prefix and the id. For example, academy "7" with
        // education 2 gives "school_details_list7_2". education only affects the key, not the
        // request.
        return "school_details_list" + academyId
                + "_" + education;
    }

    @Override
    protected ListHolder parseJson(String json) {
        List<DetailsItem> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string when "items" is absent, so the list parser gets
            // that instead of null.
            String items = jsonObject.optString("items");
            TypeToken<List<DetailsItem>> tr = new TypeToken<List<DetailsItem>>() {
            };
            list = JsonUtils.fromJsonList(items, tr.getType());

        } catch (JSONException e) {
            // A malformed response is reported to the stats service, and list stays null.
            StatService.reportException(AppContext.context(), e);
            e.printStackTrace();
        }
        // Always returns a holder, even when list is null.
        return new DetailsItemList(list);
    }

    protected DetailsItemList toDetailsList(Serializable serializable) {
        if (serializable != null) {
            DetailsItemList entity = (DetailsItemList) serializable;
            return entity;
        } else {
            return null;
        }
    }

    @Override
    protected void loadData() {
        // There is no page argument, so every load fetches the same full set.
        DuduApi.getHighSchoolInfo(academyId, callback);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

}
