/*
 * Shows question cards in a swipe deck and loads them page by page, either from the server or from
 * a per-page cache. loadData picks the source through needsNetworkLoad. Server replies go through
 * requestCallback to ParseTask, which parses off the main thread, saves the result with
 * SaveCacheTask and shows it. Cache reads go through LoadCacheTask. Both paths end in showList and
 * resetLoading. All paths share the page counter and mState: swipes near the end of the deck
 * advance the page, and an mState of 1, set before a load, blocks a second overlapping load.
 */
package com.belsara.dudusns.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.QASeniorAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.QASeniorListEntiy;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.belsara.dudusns.widget.cardstack.SwipeDeck;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QASeniorFragment extends BaseFragment
        implements SwipeDeck.SwipeEventCallback {

    @InjectView(R.id.swipe_deck)
    SwipeDeck mSwipeDeck;

    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Error type to reapply to the empty layout when the view is rebuilt; -1 means none is
     * recorded, and in this class it is only read in initView.
     */
    protected int errorType = -1;
    /**
     * Page used by both the server request and the cache key; it starts at 1 and is advanced by
     * swipes.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Only one cache read is kept; cancelLoadTask cancels the previous task before a new one
     * starts.
     */
    private AsyncTask<String, Void, ListHolder> loadTask;
    /**
     * Likewise only the latest parse is kept, through cancelParseTask.
     */
    private ParseTask parseTask;
    private int cacheState = -1;

    private QASeniorAdapter adapter;
    /**
     * On success, page 1 stamps its refresh time for isCacheExpired, and the body is parsed only
     * while the fragment is attached. On failure, the cached copy of the current page is loaded
     * instead. getCacheKey reads page when the reply arrives, not when the request was sent.
     */
    protected ApiCallback requestCallback=new ApiCallback() {
        @Override
        public void onSuccess(Object body) {
            handleSuccess((String) body);
        }
        public void handleSuccess(String body) {
            if (page == 1 && shouldSaveCache()) {
                AppContext.setRefreshTime(getCacheKey(), StringUtils.getCurrentTime());
            }
            if (isAdded()) {
                parseData(body);
            }
        }

        @Override
        public void onFailure(String body) {
            if (isAdded()) {
                loadFromCache(getCacheKey());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qa_senior;
    }

    @Override
    public void initView(View view) {
        setTitle(getResources().getString(R.string.main_tab_name_square));
        mSwipeDeck.setHardwareAccelerationEnabled(true);
        mSwipeDeck.setEventCallback(this);
        // Tapping the empty layout forces a page-1 load with isRefresh true, so the page-1 cache
        // is skipped when the network is up.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                mState = 1;
                mEmptyLayout.setErrorType(2);
                loadData(true);
            }
        });

        // A kept adapter means data was already loaded and only the view was rebuilt, so the deck
        // is reattached without reloading. A saved errorType of 2 is replaced by 4 before it is
        // reapplied below.
        if (adapter != null) {
            mSwipeDeck.setAdapter(adapter);
            mEmptyLayout.setErrorType(4);
            if (errorType == 2)
                errorType = 4;
        } else {
            // On first creation the deck gets an empty adapter and a non-refresh load starts,
            // which may be served from the page-1 cache.
            adapter = createAdapter();
            mSwipeDeck.setAdapter(adapter);
            mEmptyLayout.setErrorType(2);
            mState = STATE_NONE;
            loadData(false);
        }
        if (errorType != -1) {
            mEmptyLayout.setErrorType(errorType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 when the stored refresh time is older than getCacheExpireTime allows.
        if (isCacheExpired()) {
            refreshData();
        }
    }

    public void refreshData() {
        // Skipped while a load is under way, so no second request overlaps it.
        if (mState != 1) {
            page = 1;
            mState = 1;
            loadData(true);
        }
    }

    protected boolean isCacheEnabled() {
        return true;
    }

    private QASeniorAdapter createAdapter() {
        return new QASeniorAdapter();
    }

    protected void loadData(boolean isRefresh) {
        LogUtils.debug("requestData");
        String cacheKey = getCacheKey();
        // A true result from needsNetworkLoad selects the cache, not the network.
        if (needsNetworkLoad(isRefresh)) {
            loadFromCache(cacheKey);
        } else {
            requestFromServer();
        }
    }

    // true when the page should be read from the cache instead of the server
    protected boolean needsNetworkLoad(boolean isRefresh) {
        // Worked cases with network up: page 1 with a cache entry and isRefresh false reads the
        // cache; page 1 with isRefresh true asks the server; page 3 reads the cache only if its
        // entry exists and has not expired. With no network, every page goes to the cache, even
        // one with no entry, and that ends in onLoadFailed.
        if (!TextUtils.isEmpty(getCacheKey())) {
            String key = getCacheKey();
            if (!SystemUtils.isNetworkAvailable()) {
                return true;
            } else if (CacheManager.hasCache(getActivity(), key) && !isRefresh && page == 1) {
                return true;
            } else if (CacheManager.hasCache(getActivity(),
                    key)
                    && !CacheManager.isExpired(
                    getActivity(), key) && page != 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    private String getCacheKey() {
        // The runtime simple class name plus the page, e.g. QASeniorFragment_2 for page 2, so each
        // page is cached separately.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("_").append(page);
        return sb.toString();
    }

    private void loadFromCache(String cacheKey) {
        cancelLoadTask();
        loadTask = new LoadCacheTask(getActivity()).execute(cacheKey);
    }

    protected void requestFromServer() {
        DuduApi.getAskList(page, requestCallback);
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Assumes the cached object is a QASeniorListEntiy; any other type throws ClassCastException
     * inside LoadCacheTask's background work.
     */
    protected QASeniorListEntiy parseBean(Serializable data) {
        return (QASeniorListEntiy) data;
    }

    private QASeniorListEntiy parseJson(String json) {
        // A null result is not treated as a failure; ParseTask then shows an empty list.
        return JsonUtils.fromJsonSafe(json, QASeniorListEntiy.class);
    }

    private void parseData(String json) {
        cancelParseTask();
        parseTask = new ParseTask(json);
        parseTask.execute();
    }

    private void cancelParseTask() {
        if (parseTask != null) {
            parseTask.cancel(true);
            parseTask = null;
        }
    }

    /**
     * Fields written in the background (items, parsedBean, parseFailed) are read in onParsed after
     * the task finishes.
     */
    class ParseTask extends AsyncTask<Void, Void, String> {

        private final String json;
        ListHolder parsedBean = null;
        private List items;
        private boolean parseFailed;

        public ParseTask(String json) {
            this.json = json;
        }

        @Override
        protected String doInBackground(Void... params) {
            return parseInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onParsed(result);
        }

        protected String parseInBackground(Void... params) {
            final String content = json;
            try {
                parsedBean = parseJson(content);
                if (parsedBean != null) {
                    items = parsedBean.getList();
                    // The key is computed and captured here, so a page change before the posted
                    // Runnable runs does not change where the save goes.
                    final String cacheKey = getCacheKey();
                    if (getActivity() != null) {
                        // The save task is started on the UI thread, as AsyncTask requires, and
                        // only while the fragment still has an activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SaveCacheTask(getActivity(), parsedBean,
                                        cacheKey).execute();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or scheduling the save is reported to the stats
                // service and marks the parse as failed.
                StatService.reportException(AppContext.getInstance(), e);
                e.printStackTrace();
                parseFailed = true;
            }
            return null;
        }

        protected void onParsed(String result) {
            super.onPostExecute(result);
            // A failed parse falls back to the cached copy of the current page.
            if (parseFailed) {
                String cacheKey = getCacheKey();
                if (!TextUtils.isEmpty(cacheKey)) {
                    loadFromCache(cacheKey);
                } else {
                    mEmptyLayout.setErrorType(3);
                }
            } else {
                showList(items);
            }
            // Runs on both branches, so a parse never leaves mState at 1.
            resetLoading();
        }
    }

    protected void showList(List items) {
        // A null list, from an empty parse or a cached object without one, counts as no items.
        if (items == null) {
            items = new ArrayList();
        }
        mEmptyLayout.setErrorType(4);
        // Page 1 replaces the deck contents and later pages append. Error type 3 is set only when
        // the adapter ends up with nothing, e.g. when page 1 returns zero items.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(items);
        if (adapter.getCount() == 0) {
            mEmptyLayout.setErrorType(3);
        }
    }

    /**
     * Reads the one cache entry whose key is the only argument; a missing entry becomes null and
     * leads to onLoadFailed.
     */
    private class LoadCacheTask extends AsyncTask<String, Void, ListHolder> {

        private final WeakReference<Context> contextRef;

        private LoadCacheTask(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected ListHolder doInBackground(String... params) {
            return loadInBackground(params);
        }

        protected ListHolder loadInBackground(String... params) {
            LogUtils.debug("BaseListFragment", "CacheTask");
            // contextRef.get() returns null once the context has been collected, and that null is
            // passed to CacheManager as is.
            Serializable data = CacheManager.readCache(
                    contextRef.get(), params[0]);
            return data == null ? null : parseBean(data);
        }

        @Override
        protected void onPostExecute(ListHolder bean) {
            onCacheLoaded(bean);
        }

        protected void onCacheLoaded(ListHolder bean) {
            super.onPostExecute(bean);
            if (bean != null) {
                showList(bean.getList());
            } else {
                onLoadFailed(null);
            }
            resetLoading();
        }
    }

    protected void onLoadFailed(String strErrorMsg) {
        if (mEmptyLayout != null) {
            // Page 1 with no cache entry gets error type 1; any other failure gets error type 4.
            if (page == 1 && !CacheManager.hasCache(getActivity(), getCacheKey())) {
                mEmptyLayout.setErrorType(1);
            } else {
                mEmptyLayout.setErrorType(4);
            }
        }
    }

    /**
     * Writes a parsed page under the key given at construction; the context is held weakly, so a
     * pending save does not keep it from being collected.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<Context> contextRef;
        private final Serializable data;
        private final String cacheKey;

        @Override
        protected Void doInBackground(Void... params) {
            return saveInBackground(params);
        }

        private SaveCacheTask(Context context, Serializable data, String key) {
            this.contextRef = new WeakReference<Context>(context);
            this.data = data;
            this.cacheKey = key;
        }

        protected Void saveInBackground(Void... params) {
            CacheManager.saveCache(contextRef.get(), data,
                    cacheKey);
            return null;
        }
    }

    protected void resetLoading() {
        mState = STATE_NONE;
    }

    protected boolean shouldSaveCache() {
        return true;
    }

    protected boolean isCacheExpired() {
        // Elapsed time per StringUtils.timeDiff from the refresh time of the current page's key,
        // which handleSuccess only stamps for page 1.
        long delta = StringUtils.timeDiff(
                AppContext.getRefreshTime(getCacheKey()), StringUtils.getCurrentTime());
        return shouldSaveCache() && delta > getCacheExpireTime();
    }

    protected long getCacheExpireTime() {
        // Threshold for isCacheExpired, in the units StringUtils.timeDiff returns.
        return 43200;
    }

    @Override
    public void onCardLeft(int position) {
        // Fetches the next page once the swiped card is among the last two. With 20 cards, only
        // positions 18 and 19 pass position > 17. The mState check stops repeated swipes from
        // skipping pages.
        if (position > adapter.getCount() - 3 && mState != 1) {
            page++;
            mState = 1;
            loadData(false);
        }
    }

    @Override
    public void onCardMoved() {

    }

    @Override
    public void onCardRight(int position) {
        // Same trigger as onCardLeft, so swiping in either direction pages forward.
        if (position > adapter.getCount() - 3 && mState != 1) {
            page++;
            mState = 1;
            loadData(false);
        }
    }

    @Override
    public void onDeckEmpty() {

    }

    @Override
    public void onDeckRestart() {
        // Starts over at page 1 without refresh, so a page-1 cache entry is used if present;
        // mState is left unchanged.
        page = 1;
        loadData(false);
    }
}
