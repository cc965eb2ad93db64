/*
 * Base list fragment that loads one header object of type T2 beside its list rows, shows it
 * through overridable hooks, and keeps a cached copy to fall back on. The header is first loaded
 * once setupView finishes, and again on each pull-down refresh. Subclasses do the request in
 * loadData and turn the raw response into T2 with parseData. Through loadCallback, a parsed result
 * resets the load state, goes down the hook chain from onDataReady to handleResult, and is saved
 * under getCacheKey by a background SaveTask. A failure, a null parse or a thrown exception
 * instead reads that key through LoadTask and delivers the cached object, or null.
 */
package com.belsara.dudusns.base;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * @Description: 带header的listview的抽象类
 */
public abstract class BeseHaveHeaderListFragment<T1 extends CachedEntity, T2 extends Serializable> extends BaseListFragment<T1> {
    /**
     * The header (createHeaderView) is added by the base setup, and the first load starts only once
     * setup is done, with its clearCache argument taken from shouldLoadOnStart().
     */
    @Override
    public void setupView(View view) {
        super.setupView(view);
        mErrorLayout.setErrorType(2);
        loadData(shouldLoadOnStart());
    }

    /**
     * Key used both to save the parsed header object and to read it back on failure, so it must
     * give the same value each time for the read to find what was saved.
     */
    protected abstract String getCacheKey();

    protected abstract View createHeaderView();

    /**
     * Called once from setupView with shouldLoadOnStart() and from onRefresh with true.
     */
    protected abstract void loadData(boolean clearCache);

    /** 头部数据到达（读缓存没有时为 null）：子类改写 onDataReady / restoreData / applyPageData / handleResult 之一 */
    protected void onDataReady(T2 data) {
        restoreData(data);
    }

    protected void restoreData(T2 data) {
        applyPageData(data);
    }

    protected void applyPageData(T2 data) {
        handleResult(data);
    }

    /**
     * End of the hook chain and empty by default, so the header data is dropped unless a subclass
     * overrides one of the four hooks; it can receive null when a cache read finds nothing.
     */
    protected void handleResult(T2 data) {
    }

    @Override
    protected ListHolder<T1> parseTypeResult(String response) throws Exception {
        // Delegates to parseComments, so with the default parseComments the list parse returns
        // null.
        return parseComments(response);
    }

    /** 列表数据的解析（同 parseList） */
    protected ListHolder<T1> parseComments(String response) throws Exception {
        return null;
    }

    /**
     * A null return counts as a failure: loadCallback then falls back to the cached copy, and an
     * exception thrown here does the same after being reported.
     */
    protected abstract T2 parseData(String json);

    /**
     * @Description: 下拉 上拉刷新数据
     * @param : isRefresh 是否是刷新
     */
    @Override
    public void onRefresh(boolean isRefresh) {
        // Does nothing while mState equals 1 (a refresh under way); resetLoadState stores
        // STATE_NONE once data is shown.
        if (mState != 1) {
            LogUtils.log(getClass().getSimpleName() + "onRefresh:" + mState);
            if (isRefresh) {  //如果是下拉刷新 则先滚动到第一个位置
                mListView.setSelection(0);
            }
            // prepareRefresh runs before the page is reset, and mCurrentPage goes back to 1 so the
            // reload starts from the first page; loadData(true) asks for the cache to be cleared.
            prepareRefresh();
            mCurrentPage = 1;
            loadData(true);
        }
    }

    /**
     * Default true, so the first load in setupView calls loadData(true).
     */
    protected boolean shouldLoadOnStart() {
        return true;
    }

    @Override
    protected boolean isAutoLoadMoreEnabled() {
        // Auto load-more is off for this list.
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Refresh is off in the base list; onRefresh can still be called directly.
        return false;
    }

    /**
     * Callback held by this fragment for subclasses to use; a success hands the response string to
     * handleResponse, and a failure reads the cache only while the fragment is still added.
     */
    protected final ApiCallback loadCallback = new ApiCallback() {

        @Override
        public void onSuccess(Object o) {
            // Expects the response to be a String; the cast happens before the try block in
            // handleResponse.
            handleResponse((String) o);
        }

        @Override
        public void onFailure(String msg) {
            // The failure message is ignored; the cached copy under getCacheKey is loaded instead.
            if (isAdded())
                loadFromCache(getCacheKey());
        }

        public void handleResponse(String t) {
            try {
                // When the fragment is detached nothing is parsed or delivered, and there is no
                // cache fallback either.
                if (isAdded()) {
                    T2 data = parseData(t);
                    if (data != null) {  //解析成功
                        // Order matters: mState is reset before the hooks run, and the object is
                        // saved only after the hooks have seen it.
                        resetLoadState();
                        onDataReady(data);
                        // getActivity() is captured weakly by SaveTask, so the save does not keep
                        // the activity alive.
                        new SaveTask(getActivity(), data, getCacheKey()).execute(); //存储缓存
                    } else onFailure(null);
                }
            } catch (Exception e) {
                // Exceptions from parseData and from any of the hooks land here, are reported
                // through StatService, and then lead to the cache fallback.
                StatService.reportException(AppContext.getInstance(), e);
                e.printStackTrace();
                onFailure(null);
            }
        }
    };

    /**
     * Writes the object to the cache off the main thread. The context is weak and may already be
     * gone when this runs; contextRef.get() is passed on as is.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> contextRef;
        private final Serializable data;
        private final String cacheKey;

        private SaveTask(Context context, Serializable seri, String cacheKey) {
            contextRef = new WeakReference<Context>(context);
            data = seri;
            this.cacheKey = cacheKey;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(contextRef.get(), data, cacheKey);
            return null;
        }
    }

    /**
     * Reads the object saved under params[0] off the main thread and delivers it on the main
     * thread. It yields null when the context is gone or nothing is cached.
     */
    private class LoadTask extends AsyncTask<String, Void, T2> {
        private final WeakReference<Context> contextRef;

        private LoadTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected T2 doInBackground(String... params) {
            if (contextRef.get() != null) {
                Object data = CacheManager.readObject(contextRef.get(), params[0]);
                if (data == null) {
                    return null;
                }
                // Unchecked cast: because of erasure, no type check happens at this point.
                return (T2) data;
            }
            return null;
        }

        @Override
        protected void onPostExecute(T2 t2) {
            // Runs on the main thread once the read is done.
            deliverResult(t2);
        }

        protected void deliverResult(T2 data) {
            super.onPostExecute(data);
            // On null, onDataReady(null) is called without resetLoadState, so mState keeps its
            // earlier value.
            if (data != null) {  //显示成功
                resetLoadState();
                onDataReady(data);
            } else onDataReady(null);
        }
    }

    /**
     * 加载页面数据
     */
    protected void loadFromCache(String cacheKey) {
        // Uses the current activity as the context; the cache key is passed as the task's single
        // parameter.
        new LoadTask(getActivity()).execute(cacheKey);
    }

    /**
     * Marks the header load as done on the fragment, then calls onLoadFinished. The adapter's
     * footer state belongs to the list load (1 there means "load the next page").
     */
    private void resetLoadState() {
        mState = STATE_NONE;
        onLoadFinished();
    }

    @Override
    protected void showError(String msg) {
        // msg is ignored. The error layout type is changed, the adapter footer is set to the
        // network-error state, and notifyDataSetChanged makes the list redraw it.
        mErrorLayout.setErrorType(4);
        mAdapter.setState(BaseListAdapter.STATE_NETWORK_ERROR);
        mAdapter.notifyDataSetChanged();
    }
}
