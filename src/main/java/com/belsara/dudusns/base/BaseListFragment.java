/*
 * Runs a pull-to-refresh, paged list screen on top of BaseListAdapter. Every load goes through
 * requestData(refresh), which copies the page number into its aliases, sets loading, and then
 * either reads the cached page in a CacheTask or calls the subclass's network chain. A network
 * response arrives in mHandler and is parsed in a ParserTask, which also saves it to cache. Both
 * tasks end in executeOnLoadDataSuccess or the error path, which fill the adapter and choose its
 * footer state, and then executeOnLoadFinish clears loading and mState. While loading is set,
 * further load-more calls are ignored.
 */
package com.belsara.dudusns.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseApplication;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.belsara.dudusns.widget.InputBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新 + 分页的列表页。
 * <p>
 * 流程：requestData(refresh) 先看缓存能否用（needLoad），能用就读缓存，否则调子类的网络请求
 * （loadFromNetwork / sendRequestData / requestData() / loadData() / reloadData() / requestComments
 * 任一个，结果交给 mHandler）；返回的字符串在后台用 parseList（或同义方法）解析成 ListHolder，
 * 成功后存缓存并显示。第 1 页替换列表，后面的页追加。
 * <p>
 * 同一个东西在子类里有几个名字：adapter / listAdapter = mAdapter；page / currentPage / pageIndex
 * = mCurrentPage（每次请求前同步）；catalog / catalogId / type / listType = mCatalog（来自参数
 * BUNDLE_KEY_CATALOG）；callback / responseHandler / requestCallback / listCallback / listener
 * = mHandler。同义的钩子方法逐个委托，子类改写其中任一个即可。
 */
public abstract class BaseListFragment<T extends Serializable> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, BaseListAdapter.OnLoadMoreListener,
        OnEmojiInputListener, InputBar.OnSubmitListener {

    /** 每页条数：服务端不给总页数时，不足一页即视为最后一页 */
    private static final int PAGE_SIZE = 20;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ListView mListView;
    protected EmptyLayout mErrorLayout;
    protected InputBar mInputBar;
    /** 宿主 Activity 里 tag 为 "emoji_fragment" 的表情输入框（没有则为 null） */
    protected KJEmojiFragment emojiFragment;

    /**
     * The three adapter fields are set together in bindView from one createAdapter call, so they
     * share a single instance.
     */
    protected BaseListAdapter<T> adapter;
    protected BaseListAdapter<T> mAdapter;
    protected BaseListAdapter<T> listAdapter;

    /**
     * mCurrentPage is the page actually being loaded; requestData copies it into the three aliases
     * before each request so subclasses may read any of them, while sendRequest goes the other way
     * and takes page back into mCurrentPage.
     */
    protected int mCurrentPage = 1;
    protected int page = 1;
    protected int currentPage = 1;
    protected int pageIndex = 1;

    protected int mCatalog;
    protected int catalog;
    protected int catalogId;
    protected int type;
    protected int listType;

    /** 外部直接改 page / refreshFlag 后调用 sendRequest 生效 */
    protected int refreshFlag;
    /**
     * Zero, the start value, means no page count is known, and hasMorePages then judges by the
     * size of the last page.
     */
    protected int totalPages;
    /** 重建 View 时恢复的错误状态，-1 表示无 */
    protected int errorType = -1;
    /** 缓存过期时 onResume 自动刷新 */
    protected boolean mAutoRefresh = true;

    /**
     * Set by requestData and cleared only in executeOnLoadFinish; while it is set, onLoadMore and
     * the auto-refresh in onResume do nothing.
     */
    private boolean loading;
    /**
     * Item count of the most recently applied page, read by hasMorePages when totalPages is 0.
     */
    private int lastPageSize;
    /**
     * Only the newest parse is kept: starting another cancels the previous one, so an older
     * response cannot overwrite a newer one.
     */
    private ParserTask parserTask;

    protected ApiCallback<String> mHandler = new ApiCallback<String>() {
        @Override
        public void onSuccess(String response) {
            // The load is not finished on this path; ParserTask.onPostExecute does that after
            // parsing. If the fragment is no longer attached, the response is dropped and the load
            // ends at once.
            if (isAdded()) {
                // Runs before parsing and only for refresh loads, while mState still holds the
                // value the caller set.
                if (mState == STATE_REFRESH) {
                    onRefreshNetworkSuccess();
                }
                executeParserTask(response);
            } else {
                executeOnLoadFinish();
            }
        }

        @Override
        public void onFailure(String failInfo) {
            // The error UI is touched only while attached, but the load is always finished, so
            // loading never stays set after a failure.
            if (isAdded()) {
                executeOnLoadDataError(failInfo);
            }
            executeOnLoadFinish();
        }
    };
    /**
     * These aliases copy the reference when the fragment is constructed; assigning a new handler
     * to mHandler later does not change them, and the reverse holds too.
     */
    protected ApiCallback<String> callback = mHandler;
    protected ApiCallback<String> responseHandler = mHandler;
    protected ApiCallback<String> requestCallback = mHandler;
    protected ApiCallback<String> listCallback = mHandler;
    protected ApiCallback<String> listener = mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // One argument fills all five catalog aliases, with 0 when it is absent.
        mCatalog = catalog = catalogId = type = listType = bundle.getInt("BUNDLE_KEY_CATALOG", 0);
    }

    // ---------- 界面 ----------

    @Override
    public void initView(View view) {
        initViews(view);
    }

    public void initViews(View view) {
        setupView(view);
    }

    public void setupView(View view) {
        bindView(view);
    }

    public void bindView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mListView = (ListView) view.findViewById(R.id.listview);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // With the input bar turned off, a bar present in the layout is hidden and mInputBar stays
        // null.
        if (isInputBarEnabled()) {
            mInputBar = (InputBar) view.findViewById(R.id.input_bar);
        } else if (view.findViewById(R.id.input_bar) != null) {
            view.findViewById(R.id.input_bar).setVisibility(View.GONE);
        }
        findEmojiFragment();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // Pull-to-refresh can be turned off through the isRefreshEnabled chain; the listener stays
        // registered either way.
        mSwipeRefreshLayout.setEnabled(isRefreshEnabled());
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyRefresh();
            }
        });
        mListView.setOnItemClickListener(this);
        // Image loading pauses during scrolls and flings; the wrapper passes scroll events on to
        // this fragment, so onScrollStateChanged still fires.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        // The header is added before setAdapter, which older platform versions require for
        // ListView headers; a rebuilt view has a new ListView and so gets the header again.
        View header = hasHeader() ? getHeaderView() : null;
        if (header != null) {
            mListView.addHeaderView(header);
        }
        if (adapter != null) {
            // 重建 View（如 ViewPager 切回来）时沿用已有数据
            mListView.setAdapter(adapter);
            // The adapter already holds data, so the layout gets type 4, the same type set after a
            // successful load.
            mErrorLayout.setErrorType(4);
        } else {
            // createAdapter must return a non-null adapter, because its load-more listener is set
            // right away.
            adapter = mAdapter = listAdapter = createAdapter();
            adapter.setOnLoadMoreListener(this);
            mListView.setAdapter(adapter);
            // A personal list with no login shows type 6 and never sends a request, so loading
            // stays false.
            if (isPersonalList() && !AppContext.getInstance().isLogin()) {
                mErrorLayout.setErrorType(6);
            } else if (shouldLoadOnCreate()) {
                mErrorLayout.setErrorType(2);
                mCurrentPage = 1;
                mState = STATE_REFRESH;
                requestData(false);
            } else {
                mErrorLayout.setErrorType(4);
            }
        }
        // A state remembered by onDestroyView overrides whatever type was just set above.
        if (errorType != -1) {
            mErrorLayout.setErrorType(errorType);
        }
    }

    private void findEmojiFragment() {
        // Looked up only while still null, and again from onResume, so a fragment added to the
        // activity later is found on the next resume.
        if (emojiFragment == null && getActivity() != null) {
            emojiFragment = (KJEmojiFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag("emoji_fragment");
        }
    }

    public ListView getListView() {
        return mListView;
    }

    /** 列表头：子类改写 getHeaderView 或 createHeaderView */
    public View getHeaderView() {
        return createHeaderView();
    }

    protected View createHeaderView() {
        return null;
    }

    protected boolean hasHeader() {
        return isHeaderEnabled();
    }

    protected boolean isHeaderEnabled() {
        return true;
    }

    /** 数据加载后刷新列表头 */
    protected void updateHeader() {
    }

    protected boolean isInputBarEnabled() {
        return false;
    }

    /** 子类改写 createAdapter 或 createListAdapter */
    protected BaseListAdapter<T> createAdapter() {
        return createListAdapter();
    }

    protected BaseListAdapter<T> createListAdapter() {
        return null;
    }

    /** 个人列表（如我的收藏）：未登录时显示登录提示，不加载 */
    protected boolean isPersonalList() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        findEmojiFragment();
        // isCacheExpired reads the key of the current page, and ParserTask writes a timestamp only
        // for page-1 keys, so once the user has paged beyond page 1, every resume that meets the
        // other conditions refreshes the list.
        if (mAutoRefresh && adapter != null && !loading && isCacheEnabled(false)
                && !TextUtils.isEmpty(getRefreshKey()) && isCacheExpired()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // 只记住仍在显示的出错/无数据状态；加载中不记
        if (mErrorLayout != null) {
            int state = mErrorLayout.getErrorState();
            // Example: a visible layout of type 1 is saved as 1 and restored in bindView; a hidden
            // layout, or the loading type 2, saves -1.
            errorType = mErrorLayout.getVisibility() == View.VISIBLE && state != 2 ? state : -1;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (parserTask != null) {
            // A cancelled task does not run onPostExecute, so a late parse cannot touch a
            // destroyed fragment.
            parserTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return ensureMainActivity();
    }

    /** 返回键：true 表示已处理 */
    public boolean ensureMainActivity() {
        return false;
    }

    public void showProgress() {
        showWaitDialog();
    }

    public void hideProgress() {
        hideWaitDialog();
    }

    public void setActionBarTitle(int resId) {
        setTitle(resId);
    }

    /** 打开某一项之后的回调 */
    protected void onItemOpened() {
    }

    // ---------- 刷新与分页 ----------

    protected boolean isRefreshEnabled() {
        return isPullRefreshEnabled();
    }

    protected boolean isPullRefreshEnabled() {
        return isRefreshable();
    }

    protected boolean isRefreshable() {
        return true;
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    /** 下拉刷新：重新加载第 1 页 */
    @Override
    public void onRefresh() {
        if (mListView != null) {
            // Jumps to the top so the replaced first page is seen from its start.
            mListView.setSelection(0);
        }
        prepareRefresh();
        mCurrentPage = 1;
        mState = STATE_REFRESH;
        // refresh=true skips a fresh cache, but needLoad still serves the cache when there is no
        // network.
        requestData(true);
    }

    /** @param isRefresh 是否是下拉刷新 */
    public void onRefresh(boolean isRefresh) {
        onRefresh();
    }

    /** 重新加载（不读缓存） */
    protected void reload() {
        mCurrentPage = 1;
        mState = STATE_REFRESH;
        // Same path as onRefresh without the spinner or the scroll; through requestData(true), it
        // reads the cache only when offline.
        loadData(true);
    }

    protected void loadData(boolean refresh) {
        requestData(refresh);
    }

    /** 点击出错/空页面时重试 */
    public void onEmptyRefresh() {
        // Shows type 2 while the first page is loaded again.
        mErrorLayout.setErrorType(2);
        mCurrentPage = 1;
        mState = STATE_REFRESH;
        requestData(true);
    }

    /** 加载下一页 */
    @Override
    public void onLoadMore() {
        // Runs only when the footer is in STATE_LOAD_MORE and no load is running; the footer bind,
        // its click and the scroll listener can all call this for one page, and this guard turns
        // the extra calls into no-ops.
        if (loading || adapter == null || adapter.getState() != BaseListAdapter.STATE_LOAD_MORE) {
            return;
        }
        // The page is advanced before the request, and executeOnLoadDataError moves it back if
        // this page fails.
        mCurrentPage++;
        mState = STATE_LOADMORE;
        requestData(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row in view; the view's count includes the
        // header and footer rows.
        if (scrollState == SCROLL_STATE_IDLE && adapter != null && adapter.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1 && isAutoLoadMoreEnabled()) {
            onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected boolean isAutoLoadMoreEnabled() {
        return isLoadMoreEnabled();
    }

    protected boolean isLoadMoreEnabled() {
        return isPagingEnabled();
    }

    protected boolean isPagingEnabled() {
        return isAutoLoad();
    }

    public boolean isAutoLoad() {
        return true;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setPageCount(int pageCount) {
        setTotalPages(pageCount);
    }

    /** 当前页之后是否还有数据 */
    protected boolean hasMorePages() {
        // Example: totalPages 5 with mCurrentPage 5 gives false. With totalPages 0, a page of 20
        // items gives true and a page of 7 gives false, so a list of exactly 40 items costs one
        // extra request that comes back empty.
        return totalPages > 0 ? mCurrentPage < totalPages : lastPageSize >= PAGE_SIZE;
    }

    /** @param more 按页数判断是否还有下一页；子类可关掉分页 */
    protected boolean canLoadMore(boolean more) {
        // The default passes the page check through unchanged; a subclass can return false to stop
        // paging.
        return isPagingEnabled(more);
    }

    protected boolean isPagingEnabled(boolean more) {
        return needPaging(more);
    }

    protected boolean needPaging(boolean more) {
        return more;
    }

    // ---------- 请求 ----------

    /** 外部改了 page / refreshFlag 后调用 */
    public void sendRequest(boolean refresh) {
        // Takes the externally set page and refreshFlag as the current page and mState, then loads
        // as usual.
        mCurrentPage = page;
        mState = refreshFlag;
        requestData(refresh);
    }

    protected void requestData(boolean refresh) {
        // The aliases are synced first because the subclass network methods read them to build
        // their request.
        page = currentPage = pageIndex = mCurrentPage;
        loading = true;
        if (needLoad(refresh)) {
            readCacheData(getRefreshKey());
        } else {
            loadFromNetwork();
        }
    }

    /** 是否读缓存：有缓存且（没网，或不是刷新且未过期） */
    protected boolean needLoad(boolean refresh) {
        String key = getRefreshKey();
        // No cache key, caching turned off, or nothing stored for this page each mean a network
        // load.
        if (TextUtils.isEmpty(key) || !isCacheEnabled(refresh) || !CacheManager.isCached(getActivity(), key)) {
            return false;
        }
        // Example: offline with a stored page, the cache is used even on refresh; online, it is
        // used only when not refreshing and the timestamp under this page's key is younger than
        // the cache duration.
        return !SystemUtils.isNetworkAvailable() || (!refresh && !isCacheExpired());
    }

    /** 网络请求：子类改写下面任一个，结果交给 mHandler（或它的别名） */
    protected void loadFromNetwork() {
        // The default chain ends in an empty requestComments, so a subclass must override one link
        // and hand the result to mHandler; otherwise no response arrives and loading stays set.
        sendRequestData();
    }

    protected void sendRequestData() {
        requestData();
    }

    protected void requestData() {
        loadData();
    }

    protected void loadData() {
        reloadData();
    }

    protected void reloadData() {
        requestComments();
    }

    protected void requestComments() {
    }

    // ---------- 缓存 ----------

    protected boolean isCacheEnabled(boolean refresh) {
        // Every link defaults to true and ignores refresh; overriding any one decides both whether
        // results are saved and whether the cache may be read.
        return shouldCache(refresh);
    }

    protected boolean shouldCache(boolean refresh) {
        return !isCacheDisabled(refresh);
    }

    protected boolean isCacheDisabled(boolean refresh) {
        return !isCacheEnabled();
    }

    protected boolean isCacheEnabled() {
        return shouldCacheResult();
    }

    protected boolean shouldCacheResult() {
        return shouldReadCache();
    }

    protected boolean shouldReadCache() {
        return true;
    }

    /** 缓存 key（不含页码）：子类改写下面任一个；返回空表示不缓存 */
    protected String cacheKey() {
        // The chain ends in null, meaning no caching: needLoad then always picks the network, and
        // ParserTask saves nothing.
        return getCacheKey2();
    }

    protected String getCacheKey2() {
        return getCachePrefix();
    }

    protected String getCachePrefix() {
        return getListCacheKey();
    }

    protected String getListCacheKey() {
        return getCacheKey();
    }

    protected String getCacheKey() {
        return null;
    }

    /** 当前页的缓存 key，也是记录刷新时间的 key，如 "weibalist_1002__1" */
    protected String getRefreshKey() {
        String key = cacheKey();
        return TextUtils.isEmpty(key) ? null : key + "__" + mCurrentPage;
    }

    /** 缓存有效期，秒 */
    protected long getCacheDuration() {
        return getCacheExpireSeconds();
    }

    protected long getCacheExpireSeconds() {
        return getCacheTime();
    }

    protected long getCacheTime() {
        return 12 * 60 * 60;
    }

    protected boolean isCacheExpired() {
        // A missing timestamp reads as 0 and counts as expired. With the default 43,200 seconds, a
        // page saved 13 hours ago is 46,800,000 ms old, past the 43,200,000 ms limit, so it is
        // expired.
        long last = SharedPrefs.getLong(getRefreshKey(), 0L, BaseApplication.prefsName);
        return System.currentTimeMillis() - last > getCacheDuration() * 1000;
    }

    // ---------- 解析：子类改写下面任一个 ----------

    protected ListHolder<T> parseList(String response) throws Exception {
        // Runs on a background thread in ParserTask; the chain ends in null by default, which
        // ParserTask reports as a load error, and a thrown exception is handled the same way.
        return parseResponse(response);
    }

    protected ListHolder<T> parseResponse(String response) throws Exception {
        return parseJson(response);
    }

    protected ListHolder<T> parseJson(String response) throws Exception {
        return parsePosts(response);
    }

    protected ListHolder<T> parsePosts(String response) throws Exception {
        return parseListResult(response);
    }

    protected ListHolder<T> parseListResult(String response) throws Exception {
        return parseTypeResult(response);
    }

    protected ListHolder<T> parseTypeResult(String response) throws Exception {
        return null;
    }

    /** 缓存对象转成列表：子类改写下面任一个，默认直接强转 */
    protected ListHolder<T> readList(Serializable data) {
        // Runs on the CacheTask background thread; the default end of the chain casts the stored
        // object straight to ListHolder.
        return restoreList(data);
    }

    protected ListHolder<T> restoreList(Serializable data) {
        return parseSerializable(data);
    }

    protected ListHolder<T> parseSerializable(Serializable data) {
        return readCache(data);
    }

    protected ListHolder<T> readCache(Serializable data) {
        return restoreFromSerializable(data);
    }

    protected ListHolder<T> restoreFromSerializable(Serializable data) {
        return parseCache(data);
    }

    protected ListHolder<T> parseCache(Serializable data) {
        return parseCachedData(data);
    }

    protected ListHolder<T> parseCachedData(Serializable data) {
        return parseCachedList(data);
    }

    protected ListHolder<T> parseCachedList(Serializable data) {
        return toPageData(data);
    }

    protected ListHolder<T> toPageData(Serializable data) {
        return asResult(data);
    }

    protected ListHolder<T> asResult(Serializable data) {
        return toComments(data);
    }

    @SuppressWarnings("unchecked")
    protected ListHolder<T> toComments(Serializable data) {
        return (ListHolder<T>) data;
    }

    // ---------- 结果处理 ----------

    protected void onRefreshNetworkSuccess() {
    }

    protected void executeParserTask(String response) {
        // The key and cache flag are taken now, on the main thread, because mCurrentPage and
        // mState may change before the background work starts.
        if (parserTask != null) {
            parserTask.cancel(true);
        }
        parserTask = new ParserTask(response, getRefreshKey(), isCacheEnabled(mState == STATE_REFRESH));
        parserTask.execute();
    }

    protected void readCacheData(String key) {
        // The task holds the activity only weakly; if the activity is gone when the task runs, the
        // load falls back to the network.
        new CacheTask(getActivity()).execute(key);
    }

    protected void executeOnLoadDataSuccess(List<T> data) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        // Recorded before display so hasMorePages can judge this page's size.
        lastPageSize = data.size();
        mErrorLayout.setErrorType(4);
        // Page 1 replaces the list, whether it came from a refresh or from the cache; later pages
        // append.
        if (mCurrentPage == 1) {
            adapter.clear();
        }
        showList(data);
        int state;
        // Footer choice, for example with totalPages 0: page 1 with 20 items gives
        // STATE_LOAD_MORE, page 1 with 5 gives STATE_LESS_ONE_PAGE, and page 3 with 5 gives
        // STATE_NO_MORE. An empty list shows layout type 3 with no footer, or a STATE_EMPTY_ITEM
        // footer row when the empty view is turned off.
        if (adapter.getDataSize() == 0) {
            if (isEmptyViewEnabled()) {
                mErrorLayout.setErrorType(3);
                state = BaseListAdapter.STATE_LESS_ONE_PAGE;
            } else {
                state = BaseListAdapter.STATE_EMPTY_ITEM;
            }
        } else if (canLoadMore(hasMorePages()) && isAutoLoadMoreEnabled()) {
            state = BaseListAdapter.STATE_LOAD_MORE;
        } else {
            state = mCurrentPage == 1 ? BaseListAdapter.STATE_LESS_ONE_PAGE : BaseListAdapter.STATE_NO_MORE;
        }
        adapter.setState(state);
        // Redraws after setState so getCount adds or drops the footer row.
        adapter.notifyDataSetChanged();
        updateHeader();
    }

    /** 显示一页数据：子类改写 showList 或 onCommentsLoaded（都要调 super） */
    protected void showList(List<T> data) {
        // An override that skips super leaves the page out of the adapter, while the footer state
        // is still computed from the adapter's size.
        onCommentsLoaded(data);
    }

    protected void onCommentsLoaded(List<T> data) {
        adapter.addData(data);
    }

    protected boolean isEmptyViewEnabled() {
        return true;
    }

    protected void executeOnLoadDataError(String msg) {
        // A failed load-more page steps back one page, so mCurrentPage again names the last page
        // shown and its cache key.
        if (mState == STATE_LOADMORE && mCurrentPage > 1) {
            mCurrentPage--;
        }
        showError(msg);
    }

    protected void showError(String msg) {
        // With nothing to show on page 1, the full error layout appears; otherwise the data stays
        // and the footer row shows the error text.
        if (mCurrentPage == 1 && adapter.getDataSize() == 0) {
            mErrorLayout.setErrorType(1);
        } else {
            mErrorLayout.setErrorType(4);
            adapter.setState(BaseListAdapter.STATE_NETWORK_ERROR);
            adapter.notifyDataSetChanged();
        }
    }

    protected void executeOnLoadFinish() {
        // Closes every load: it hides the refresh spinner, resets mState to STATE_NONE and clears
        // loading so the next load may start.
        setHeaderLoading(false);
        mState = STATE_NONE;
        loading = false;
    }

    protected void finishLoading() {
        executeOnLoadFinish();
    }

    protected void prepareRefresh() {
        setHeaderLoading(true);
    }

    protected void onLoadFinished() {
        setHeaderLoading(false);
    }

    /** 下拉刷新圈的显示 */
    protected void setHeaderLoading(boolean loading) {
        // The layout is null before bindView, so calls made before the view exists are ignored.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(loading);
        }
    }

    public void clearList() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    protected void setFooterState(int state) {
        if (adapter != null) {
            adapter.setState(state);
        }
    }

    protected void setState(int state) {
        setFooterState(state);
    }

    // ---------- 输入 ----------

    /** 表情输入框点发送 */
    @Override
    public void onTextChanged(Editable text) {
        // The emoji input reports its text through this callback, which passes it to onSendReply;
        // that does nothing unless overridden.
        onSendReply(text);
    }

    public void onSendReply(Editable text) {
    }

    @Override
    public void onInputClosed() {
    }

    /** InputBar 点提交 */
    @Override
    public void submitQuestion(Editable text) {
    }

    protected void clearInput() {
        // Does nothing when no emoji fragment was found.
        if (emojiFragment != null) {
            emojiFragment.clearInput();
        }
    }

    /**
     * Parses a network response off the main thread, saves it to cache, then applies it on the
     * main thread.
     */
    private class ParserTask extends AsyncTask<Void, Void, List<T>> {
        private final String response;
        private final String key;
        private final boolean cache;
        private final boolean firstPage;
        private final Context context;
        private boolean failed;

        ParserTask(String response, String key, boolean cache) {
            this.response = response;
            this.key = key;
            this.cache = cache;
            // Whether this is page 1 is fixed at construction, so the timestamp written later
            // matches the page that was requested.
            this.firstPage = mCurrentPage == 1;
            // The application context is taken now, while attached; without an activity it is null
            // and nothing is cached.
            this.context = getActivity() == null ? null : getActivity().getApplicationContext();
        }

        @Override
        protected List<T> doInBackground(Void... params) {
            try {
                ListHolder<T> holder = parseList(response);
                // A null holder and a thrown exception both set failed, which onPostExecute turns
                // into the error path.
                if (holder == null) {
                    failed = true;
                    return null;
                }
                if (cache && !TextUtils.isEmpty(key) && context != null) {
                    CacheManager.saveObject(context, holder, key);
                    // Only page 1 stores a save time, so isCacheExpired judges a list's freshness
                    // by its first page.
                    if (firstPage) {
                        SharedPrefs.putLong(key, System.currentTimeMillis(), BaseApplication.prefsName);
                    }
                }
                return holder.getList();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<T> data) {
            // Results are applied only while attached, but the load is always finished.
            if (isAdded()) {
                if (failed) {
                    executeOnLoadDataError(null);
                } else {
                    executeOnLoadDataSuccess(data);
                }
            }
            executeOnLoadFinish();
        }
    }

    /**
     * Reads a stored page in the background and applies it, or falls back to the network when
     * nothing usable is found.
     */
    private class CacheTask extends AsyncTask<String, Void, List<T>> {
        private final WeakReference<Context> contextRef;

        CacheTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected List<T> doInBackground(String... params) {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            Serializable data = CacheManager.readObject(context, params[0]);
            // A missing object gives null, which onPostExecute treats as a cache miss.
            ListHolder<T> holder = data == null ? null : readList(data);
            return holder == null ? null : holder.getList();
        }

        @Override
        protected void onPostExecute(List<T> data) {
            if (isAdded()) {
                if (data != null) {
                    executeOnLoadDataSuccess(data);
                } else {
                    // 缓存读不到时改走网络
                    loadFromNetwork();
                    // Returns without finishing: loading stays set while the network request runs,
                    // and the mHandler path finishes it.
                    return;
                }
            }
            // Also reached when detached, so loading is cleared even though the data is dropped.
            executeOnLoadFinish();
        }
    }
}
