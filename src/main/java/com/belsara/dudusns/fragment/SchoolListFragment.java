/*
 * Paged school list whose behaviour is chosen by the catalog code mCatalog. Code 1005 lists
 * collected schools, 1006 and 1008 search by keyword, and 1007 filters by rank range and country.
 * Every other code loads schools by country, with the code itself as the country argument. The
 * base list fragment drives paging through loadData, parseList and mCurrentPage, while this class
 * supplies the requests, parsing, cache key and search input. A local broadcast that changes the
 * education id resets the list to page 1 and reloads, and the keyword catalogs stay idle until
 * text is typed.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SchoolListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.SchoolList;
import com.belsara.dudusns.bean.SchoolResultBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.List;

public class SchoolListFragment extends BaseListFragment<SchoolBean> {

    private String logTag = PostFragment.class.getSimpleName();
    protected String searchKeyword;
    private SearchView searchView;
    private TextView searchTextView;
    public int educationId = 1;
    private BroadcastReceiver receiver;
    /**
     * minRank, maxRank and countryId are only read from the arguments for catalog 1007 and stay 0
     * otherwise.
     */
    private int minRank;
    private int maxRank;
    private int countryId;

    /**
     * Casts the saved page back to SchoolList, the type parseList produces.
     */
    @Override
    protected ListHolder toPageData(Serializable serializeable) {
        ListHolder page = castPageData(serializeable);
        return page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0 here, not the field default of 1.
            educationId = bundle.getInt("education_id", 0);
            // 海外留学搜索
            if (mCatalog == 1007) {
                minRank = bundle.getInt("min_rank", 0);
                maxRank = bundle.getInt("max_rank", 0);
                countryId = bundle.getInt("country_id");
            }
        }
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        //隐藏其他列表的初始化界面
        if (mCatalog == 1008 || mCatalog == 1006) {
            // Search-only catalogs start with the error layout in type 4 because nothing is loaded
            // until a keyword exists.
            mErrorLayout.setErrorType(4);
        }
        // The dimension in pixels is truncated to an int for the divider height.
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.global_padding));
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        // Catalogs 1006 and 1008 wait for a keyword instead of loading on creation.
        if (mCatalog == 1008 || mCatalog == 1006)
            return false;
        return super.shouldLoadOnCreate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 监听EDUCTION_CHANGE，动态刷新院校列表
         */
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.EDUCTION_CHANGE");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                // Worked case: with educationId 1, an intent carrying 5 clears the list, scrolls
                // to the top, sets page 1 and refreshes; an extra of 0 or 1 does nothing.
                int changedEducationID = intent.getIntExtra("education_id", 0);
                LogUtils.debug("onReceive:" + changedEducationID);
                if (changedEducationID != 0 && (educationId != changedEducationID)) {
                    educationId = changedEducationID;
                    mListView.setSelection(0);
                    clearList();
                    mCurrentPage = 1;
                    mState = STATE_REFRESH;
                    requestData(true);
                }
            }
        };
        manager.registerReceiver(receiver, filter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Catalog 1006 puts the search field in the action bar; the country and rank catalogs
        // instead get a button that opens a separate school search.
        if (mCatalog == 1006) {
            inflater.inflate(R.menu.search_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.search_content);
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(false);
            setupSearchBar(); // 设置搜索的相关操作
        }
        if (1001 == mCatalog || 1004 == mCatalog
                || 1002 == mCatalog
                || 1003 == mCatalog
                || 1007 == mCatalog) {
            //学校搜索
            inflater.inflate(R.menu.operate_menu, menu);
            //设置搜索图标
            menu.findItem(R.id.operate_menu).setIcon(getResources().getDrawable(R.drawable.sousuo));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 学校搜索
            case R.id.operate_menu:
                Navigator.startSearchSchool(this, educationId);
                break;
            default:
                break;
        }
        // Returns true for every item, including ones this switch does not handle.
        return true;
    }

    /**
     * 单独搜索页面头部视图
     */
    @Override
    public View createHeaderView() {
        // Only catalog 1008 gets a header, which holds its own search field; other catalogs get
        // null.
        if (mCatalog == 1008) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_search_school, null);
            searchView = (SearchView) view.findViewById(R.id.sv_school);
            setupSearchView(searchView);
            return view;
        }
        return null;

    }

    private void setupSearchView(SearchView sv_school) {
        searchTextView = (TextView) sv_school.findViewById(R.id.search_src_text);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchTextView.setTextColor(getResources().getColor(R.color.text_main_black));
        searchTextView.setHintTextColor(getResources().getColor(R.color.text_main_black));
        sv_school.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Returning false leaves submit handling to the SearchView itself.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every keystroke clears the list, resets to page 1 and sends a new search.
                searchKeyword = query;
                clearList();
                mCurrentPage = 1;
                search(query);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onActivityCreated so broadcasts stop reaching
        // this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new SchoolListAdapter(getActivity());
    }

    @Override
    protected String getCacheKey() {
        // Key example: user id 42, educationId 1 and catalog 1001 give
        // "schoollist_42_mEducation_id_11001"; catalog 1005 ignores the education id and gives
        // "schoollist_100542".
        return (mCatalog == 1005)
                ?
                ("schoollist_" + mCatalog + UserPrefs.getInstance().getUserId()) :
                ("schoollist_" + UserPrefs.getInstance().getUserId()
                        + "_mEducation_id_" + educationId + mCatalog);
    }

    @Override
    protected boolean needLoad(boolean fristLoad) {
        // Catalogs 1006 and 1007 report no need to load and skip the base decision.
        if (mCatalog == 1006 || mCatalog == 1007)
            return false;
        else return super.needLoad(fristLoad);
    }

    @Override
    protected ListHolder parseList(String json) {
        List<SchoolBean> list = parseSchools(json);
        ListHolder pageInfo = new SchoolList(list);
        return pageInfo;
    }


    private List<SchoolBean> parseSchools(String json) {
        SchoolResultBean bean = JsonUtils.fromJsonSafe(json, SchoolResultBean.class);
        // A failure while setting the page count is reported and swallowed, so the items are still
        // returned; a null bean yields a null list.
        if (bean != null) {
            try {
                if (bean._meta != null)
                    setTotalPages(bean._meta.totalPages);
            } catch (Exception e) {
                StatService.reportException(AppContext.getInstance(), e);
            }
        }
        return bean != null ? bean.getItems() : null;
    }


    protected SchoolList castPageData(Serializable serializable) {
        return (SchoolList) serializable;
    }

    @Override
    protected void loadData() {
        // mCurrentPage is sent with each request, so the base class's page counter decides which
        // page arrives.
        switch (mCatalog) {
            case 1005:
                DuduApi.getMyCollectionList(mCurrentPage, mHandler);
                break;
            case 1008:
            // Search catalogs reuse the last keyword for paging.
            case 1006:
                search(searchKeyword);
                break;
            case 1007:
                DuduApi.getSchoolListByRank(mCurrentPage, countryId, educationId, minRank, maxRank, mHandler);
                break;
            default:
                // Here mCatalog itself is passed as the country argument, for example 1002 for the
                // UK entry.
                DuduApi.getSchoolListByCountry(mCatalog, mCurrentPage, educationId, mHandler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the detail page with the school id, the current education id as text and
        // academy_cnname; a null row is ignored.
        SchoolBean academy = (SchoolBean) parent.getItemAtPosition(position);
        if (academy != null) {
            Navigator.startSchoolDetail(this ,academy.getAcademy_id(), String.valueOf(educationId), academy.getAcademy_cnname());
        }
    }

    /**
     * search schools by keyword
     */
    private void search(String keyword) {
        // A null or empty keyword stops loading and sends nothing, which covers a cleared search
        // field; otherwise only page 1 switches the error layout to type 2 before the request, and
        // later pages keep the rows already shown.
        if (keyword == null || StringUtils.isEmpty(keyword)) {
            finishLoading();
            return;
        }
        // 判断页码
        if (mCurrentPage == 1)
            mErrorLayout.setErrorType(2);
        // 直接从服务器搜索
        DuduApi.searchSchools(keyword, educationId, mCurrentPage, mHandler);
    }

    /**
     * 初始化搜索框。
     */
    private void setupSearchBar() {
        // 修改为学校搜索
        TextView tv_editsearch = (TextView) searchView.findViewById(R.id.search_src_text);
        //更改提示内容
        searchView.setQueryHint("请输入院校名称");
        //文本颜色文本文字颜色
        tv_editsearch.setTextColor(getResources().getColor(R.color.main_black));
        tv_editsearch.setHintTextColor(getResources().getColor(R.color.main_gray));
        //设置输入框的背景
        tv_editsearch.setBackgroundResource(R.drawable.et_bg_white);
        // Adds 5 dp of left padding, converted to pixels, inside the white field background.
        tv_editsearch.setPadding((int) SystemUtils.dpToPx(5), 0, 0, 0);
        //搜索图标
        ImageView SearchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        // 设置文字改变监听，此时表现为搜索提示。
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // 搜索提交事件，点击搜索按钮触发。
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            // 文本改变事件。
            @Override
            public boolean onQueryTextChange(final String query) {
                // Unlike the header search view, this listener neither clears the list nor resets
                // mCurrentPage before searching.
                searchKeyword = query;
                search(query);
                return false;
            }
        });
    }
}
