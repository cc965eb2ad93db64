/*
 * Shows a screen of lectures: a list whose request depends on mCatalog, plus an optional header
 * grid of public lectures above it. loadData asks DuduApi for the public lectures, and parseData,
 * asResult and handleResult carry that reply as a LectureResult into showHeader, which adds, fills
 * or removes the header. sendRequestData sends the list request for the current page to
 * listCallback, and parseListResult turns each reply into rows and the total page count. In
 * catalog 3 every change in the SearchView text sends a new query. A tap on the grid or on a row
 * first checks login, then opens the lecture through the LectureLauncher made in initView.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.LectureAdapter;
import com.belsara.dudusns.adapter.LectureListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BeseHaveHeaderListFragment;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.bean.LectureResult;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.lecture.LectureLauncher;
import com.belsara.dudusns.ui.PageType;

import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;

public class LectureListFragment extends BeseHaveHeaderListFragment {


    /***公开课****/
    private LectureLauncher lectureNavigator;
    /**
     * Filters the catalog-4 request and is part of getCacheKey2, so each user's list is cached
     * apart.
     */
    private String userId;
    private GridView gridView;
    private LectureAdapter gridAdapter;
    private View headerView;
    private final int catalogFirst = 1;
    private final int catalogSecond = 2;
    /**
     * Sent as the category filter for catalogs 0 and 1; the empty default also appears as-is in
     * the cache key.
     */
    public String category = "";
    /****** 供搜索栏使用  ***********/
    private SearchView searchView;
    /**
     * The latest text in the search box, or null before any typing; searchLectures compares late
     * replies against it.
     */
    private String searchQuery;

    /**
     * The header reply always parses to a LectureResult, so this only narrows the type through
     * castResult.
     */
    @Override
    protected ListHolder asResult(Serializable data) {
        return castResult(data);
    }

    @Override
    protected void handleResult(Serializable data) {
        showHeader((LectureResult) data);
    }

    @Override
    protected Serializable parseData(String data) {
        return parseLectureResult(data);
    }


    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Passing the current userId as the default keeps an earlier value when the arguments
        // carry no "user_id".
        userId = arguments.getString("user_id", userId);
    }

    @Override
    protected boolean isPagingEnabled() {
        // Paging is off, although sendRequestData still passes mCurrentPage and parseListResult
        // records the total page count.
        return false;
    }

    @Override
    protected boolean isAutoLoadMoreEnabled() {
        // Only catalog 4 forces auto load-more on; every other catalog keeps the base class's
        // choice.
        return mCatalog == 4 ? true : super.isAutoLoadMoreEnabled();
    }

    @Override
    protected View createHeaderView() {
        // The view is inflated with no parent because showHeader attaches it to the ListView with
        // addHeaderView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_lecture_public, null, false);
        gridView = (GridView) headerView.findViewById(R.id.gv_lecture_public);
        gridAdapter = new LectureAdapter(new ArrayList<LectureBean>());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guests go to login instead; nothing opens and the tap is not replayed
                // afterwards.
                if (!AppContext.getInstance().isLogin()) {
                    Navigator.startLoginActivity(getActivity(),true);
                    return;
                }
                LectureBean item = (LectureBean) gridAdapter.getItem(position);
                if (item != null) {
                    lectureNavigator.open(getActivity(), item);
                }
            }
        });
        return headerView;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // A list shown as a tab of another screen (a user's card) leaves that screen's title.
        if (getParentFragment() == null) {
            setActionBarTitle(R.string.action_title_leture);
            setHasOptionsMenu(true);
        }
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.global_padding));
        // Turning off auto refresh leaves the first load to the base class's normal flow and
        // cache.
        mAutoRefresh = false;
        // Both click handlers use lectureNavigator, so it must exist before any list or grid tap
        // can arrive.
        lectureNavigator = LectureLauncher.with(this);
        if (mCatalog == 4) {
            mErrorLayout.setNoDataContent(getString(R.string.empty_mes_lecture));
            mErrorLayout.setNoDataImgRes(R.drawable.empty_weiqu);
        }


    }

    @Override
    protected String getCacheKey2() {
        // One cache entry per catalog, category, user, search query and page.
        return "LectureList_" + mCatalog + "_" + category + "_" + userId + "_" + searchQuery
                + "__" + mCurrentPage;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Catalog 3 gets an inline search box; catalog 0 gets an icon that leads to a separate
        // search page; other catalogs add no menu of their own.
        if (mCatalog == 3) {
            inflater.inflate(R.menu.search_menu, menu);
            searchView = (SearchView) menu.findItem(R.id.search_content).getActionView();
            searchView.setIconifiedByDefault(false);
            initSearchView();
        } else if (mCatalog == 0) {
            // 讲座搜索：打开单独的搜索页（onOptionsItemSelected）
            inflater.inflate(R.menu.operate_menu, menu);
            menu.findItem(R.id.operate_menu).setIcon(R.drawable.sousuo);
        }

        super.onCreateOptionsMenu(menu, inflater);//直接传子类的menu作为参数给父类的，加父类menu。
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.operate_menu:
                Bundle bundle = new Bundle();
                // Catalog 3 is the value this class treats as search mode, so the opened page
                // searches as the user types.
                bundle.putInt("BUNDLE_KEY_CATALOG", 3);
                Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.SEARCH_LECTURE, bundle);
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!AppContext.getInstance().isLogin()) {
            Navigator.startLoginActivity(getActivity(),true);
            return;
        }
        // ListView counts header views in its positions: with the header shown, the first row
        // arrives as 1 and becomes item 0, and a tap on the header arrives as 0, becomes -1 and is
        // ignored.
        if (headerView != null) {
            position = position - 1;
        }
        if (position >= 0) {
            LectureBean item = (LectureBean) mAdapter.getItemAt(position);
            if (item != null) {
                lectureNavigator.open(getActivity(), item);
            }
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void loadData(boolean asc) {
        // The asc flag is not used; this request only feeds the header, while list rows come from
        // sendRequestData.
        DuduApi.getPublicLectureList(loadCallback);
    }


    @Override
    protected String getCacheKey() {
        // The same key also names the SharedPrefs entry in which showHeader stores the time of the
        // last shown header.
        return "public_lecture_head";
    }


    protected void showHeader(LectureResult result) {
        // The header is shown only for a parsed reply with a non-zero status and at least one
        // lecture; any other reply removes it.
        if (result != null && result.getStatus() != 0
                && result.getList() != null && !result.getList().isEmpty()) {
            // A header removed earlier is null here, so a later good reply creates and adds a
            // fresh one.
            if (headerView == null) {
                mListView.addHeaderView(createHeaderView());
            }
            SharedPrefs.saveLong(getCacheKey(), System.currentTimeMillis(), AppContext.prefsName);
            // A single lecture spans the full width in one column; two or more fill two columns,
            // e.g. three lectures give two rows.
            if (result.getList().size() == 1) {
                gridView.setNumColumns(1);
            } else {
                gridView.setNumColumns(2);
            }
            gridAdapter.setLectures(result.getList());
        } else {
            mListView.removeHeaderView(headerView);
            // Clearing the reference tells onItemClick that no header offsets the positions and
            // lets a later reply add a new header.
            headerView = null;
        }
    }

    /**
     * 解析为 LectureResult
     */
    protected LectureResult parseLectureResult(String string) {
        // Returns null rather than throwing when the text does not parse; showHeader treats null
        // as "no header".
        return JsonUtils.fromJsonSafe(string, LectureResult.class);
    }


    /**
     * 搜索框
     */
    private void initSearchView() {

        /******************************** SearchView 文本修改 START*********************************/

        //去搜索框中的文字
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        //设置提示文本
        searchView.setQueryHint("请输入讲座名称");
        //设置文本颜色
        textView.setTextColor(getResources().getColor(R.color.main_black));
        //设置提示文本颜色
        textView.setHintTextColor(getResources().getColor(R.color.main_gray));
        //设置背景
        textView.setBackgroundResource(R.drawable.et_bg_white );
        //设置padding 以适配
        textView.setPadding((int) SystemUtils.dpToPx(5),0,0,0);
        /*******************************SearchView 文本修改 END********************************/


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling; the search
                // itself already ran on each text change.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // searchQuery is stored before the request goes out, so a reply can be checked
                // against the text at the time it arrives.
                searchQuery = newText;
                LectureListFragment.this.searchLectures(newText);
                return false;
            }
        });

    }

    @Override
    protected BaseListAdapter<LectureBean> createAdapter() {
        // The adapter gets mCatalog so that row layouts can differ by catalog.
        return new LectureListAdapter(mCatalog);
    }

    @Override
    protected boolean isCacheDisabled(boolean asc) {

        return false;
    }

    @Override
    protected long getCacheDuration() {
        return 60;
    }

    @Override
    protected void sendRequestData() {
        // The base request runs first; then at most one lecture request follows, chosen by
        // catalog.
        super.sendRequestData();
        // Catalogs other than 0 (COMPLETE_LECTURE), 1, 3 and 4 send no list request here.
        if (mCatalog == 1 || mCatalog == 0) {
            DuduApi.getLectureList(null, category, null, mCurrentPage, listCallback);

        }
        if (mCatalog == 4) {
            DuduApi.getLectureList(null, null, userId, mCurrentPage, listCallback);
        }
        if (mCatalog == 3) {
            // Catalog 3 repeats the current query, so a refresh or page load keeps the search
            // results.
            searchLectures(searchQuery);
        }
    }

    /****************** SearchView 的处理 START **********************/
    //搜索讲座列表
    private void searchLectures(String query) {

        // With a null or empty query no request is sent, and the error layout switches to state 4
        // instead.
        if (query == null || StringUtils.isEmpty(query)) {
            mErrorLayout.setErrorType(4);
            return;
        }
        // Only the reply for the query still in the box fills the list.
        final String sent = query;
        // Example: typing "a" and then "ab" sends two requests; if the "a" reply arrives after
        // searchQuery became "ab", it is dropped and only the "ab" reply fills the list.
        DuduApi.getLectureList(query, null, null, mCurrentPage, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (sent.equals(searchQuery)) {
                    listCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (sent.equals(searchQuery)) {
                    listCallback.onFailure(errorMsg);
                }
            }
        });
    }
    /****************** SearchView 的处理 END **********************/


    protected LectureResult castResult(Serializable data) {
        return (LectureResult) data;
    }

    @Override
    protected ListHolder<LectureBean> parseListResult(String data) {
        LectureResult result = JsonUtils.fromJsonSafe(data, LectureResult.class);
        // Total pages are only updated when parsing succeeds; a null result goes back to the base
        // class unchanged.
        if (result != null) {
            setTotalPages(result.getTotalPages());
        }
        return result;
    }

}
