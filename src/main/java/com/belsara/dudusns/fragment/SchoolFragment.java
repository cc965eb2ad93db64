/*
 * Hub screen for browsing schools: it wires eight entry views and a ranking list, and turns each
 * tap into a navigation with a bundle. initView registers the click listeners and fires the
 * ranking request. rankCallback builds a RanksAdapter when the answer has items, and onItemClick
 * reads ranks from that same adapter, so taps before data arrives do nothing. onClick maps each
 * view id to a page type plus a BUNDLE_KEY_CATALOG code, and adds an education_id for the two
 * ranking entries.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.RanksAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.RanksResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

public class SchoolFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    @InjectView(R.id.tv_select_school)
    TextView mTVSelectSchool;
    @InjectView(R.id.tv_height_school)
    TextView mTvHeightSchool;
    @InjectView(R.id.tv_university_school)
    TextView mTvUniversitySchool;
    @InjectView(R.id.tv_school_search)
    TextView mTvSchoolSearch;
    @InjectView(R.id.lv_ranks)
    ListView mLvRanks;
    @InjectView(R.id.tv_us_school)
    View mTvUSSchool;
    @InjectView(R.id.tv_uk_school)
    View mTVUKSchool;
    @InjectView(R.id.tv_ca_school)
    View mTvCaSchool;
    @InjectView(R.id.tv_au_school)
    View mTVAuSchool;
    /**
     * Stays null until rankCallback receives a non-empty list; onItemClick checks it for that
     * reason.
     */
    private RanksAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmen_school;
    }

    @Override
    public void onClick(View v) {
        // Catalog codes sent per entry: 1000 for both ranking lists, 1008 for advanced search,
        // then 1001 US, 1002 UK, 1004 Canada and 1003 Australia, so the country codes do not
        // follow the order of the cases.
        switch (v.getId()) {
            case R.id.tv_select_school://遴选学校
                // Opens the selection page with no arguments.
                Navigator.startSimpleBackActivity(getActivity(), PageType.SELECT_SCHOOL);
                break;
            //高中排名
            case R.id.tv_height_school:
                Bundle hbundle = new Bundle();
                // The two ranking entries differ only in education_id: 5 here for high schools, 1
                // below for universities.
                hbundle.putInt("education_id", 5);
                hbundle.putInt("BUNDLE_KEY_CATALOG", 1000);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.SCHOOL, hbundle);
                break;
            //大学排名
            case R.id.tv_university_school:
                Bundle ubundle = new Bundle();
                ubundle.putInt("education_id", 1);
                ubundle.putInt("BUNDLE_KEY_CATALOG", 1000);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.SCHOOL, ubundle);
                break;
            case R.id.tv_school_search://高级搜索
                Bundle xbundle = new Bundle();
                xbundle.putInt("BUNDLE_KEY_CATALOG", 1008);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.SCHOOL_NEW_SEARCH, xbundle);
                break;
            case R.id.tv_us_school://美国
                Bundle usBundle = new Bundle();
                usBundle.putInt("BUNDLE_KEY_CATALOG", 1001);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.US_SCHOOL, usBundle);
                break;
            //英国
            case R.id.tv_uk_school:
                Bundle ukBundle = new Bundle();
                ukBundle.putInt("BUNDLE_KEY_CATALOG", 1002);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.UK_SCHOOL, ukBundle);
                break;
            //加拿大
            case R.id.tv_ca_school:
                Bundle caBundle = new Bundle();
                caBundle.putInt("BUNDLE_KEY_CATALOG", 1004);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.CA_SCHOOL, caBundle);
                break;
            //澳洲
            case R.id.tv_au_school:
                Bundle auBundle = new Bundle();
                auBundle.putInt("BUNDLE_KEY_CATALOG", 1003);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.AU_SCHOOL, auBundle);
                break;
        }
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        //选择学校
        mTVSelectSchool.setOnClickListener(this);
        //高中排名
        mTvHeightSchool.setOnClickListener(this);
        //大学排名
        mTvUniversitySchool.setOnClickListener(this);
        //美国
        mTvUSSchool.setOnClickListener(this);
        //英国
        mTVUKSchool.setOnClickListener(this);
        //加拿大
        mTvCaSchool.setOnClickListener(this);
        //澳洲
        mTVAuSchool.setOnClickListener(this);
        //高级搜索
        mTvSchoolSearch.setOnClickListener(this);
        //点击
        mLvRanks.setOnItemClickListener(this);

        // Requested after the views are bound so the callback can find mLvRanks; rankCallback is a
        // field initializer and therefore already exists here.
        DuduApi.getCategoryRankList(rankCallback);

    }

    /**
     * 学校排名
     */
    ApiCallback<String> rankCallback = new ApiCallback<String>() {

        @Override
        public void onSuccess(String json) {
            // The answer can come back after the view was reset or the fragment detached; in that
            // case the result is dropped.
            if (mLvRanks == null || getActivity() == null) {
                return;
            }
            RanksResultBean bean = JsonUtils.fromJsonSafe(json, RanksResultBean.class);
            // A missing or empty items list leaves the list without an adapter, so no rows appear
            // and taps are ignored.
            if (bean.items!=null && bean.items.size()>0){
                adapter = new RanksAdapter(bean.items,getActivity());
                mLvRanks.setAdapter(adapter);
            }
        }

        // Failures are ignored and the list stays empty.
        @Override
        public void onFailure(String message) {
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (adapter != null) {  
            // The position indexes straight into the adapter's ranks; that rank's category id and
            // name become the arguments of the rank page.
            int ranked_id = adapter.getRank(position).rank_category_id;
            Bundle bundle = new Bundle();
            bundle.putInt("rank_category_id", ranked_id);
            bundle.putString("rank_category_name", adapter.getRank(position).rank_name);
            Navigator.startSimpleBackActivityWithArgs(getActivity(),
                    PageType.SCHOOL_RANK, bundle);
        }
    }
}
