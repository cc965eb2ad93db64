/*
 * Loads a paged list into a RecyclerView, reading each page from a disk cache or the network and
 * showing it through the subclass's adapter. refresh() and loadMore() set the shared page and
 * refreshing fields, then requestData() uses needsLoad() to choose loadCache() or the subclass's
 * loadFromNetwork(). A success on requestCallback starts ParseListTask, which parses off the main
 * thread, saves the result with CacheSaveTask and falls back to the cache if parsing fails. Both
 * paths end in showList() or onLoadError() and then finishLoading(). initView() must run before
 * initData(), since initData() uses the views it finds.
 */
package com.belsara.dudusns.dudu_library.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belsara.dudusns.dudu_library.R;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.ui.empty.EmptyLayout;
import com.belsara.dudusns.dudu_library.widget.RecyclerRefreshLayout;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseRecyclerViewFragment<T extends Serializable> extends BaseFragment implements BaseRecyclerAdapter.ItemClickListener,RecyclerRefreshLayout.SuperRefreshListener {

	protected BaseRecyclerAdapter<T> adapter;

	protected RecyclerView recyclerView;
	protected RecyclerRefreshLayout refreshLayout;
	protected EmptyLayout emptyLayout;

	protected ApiCallback<String> requestCallback;
	protected ParseListTask parseTask;

	/**
	 * Only one cache read runs at a time, because loadCache() cancels the previous one before
	 * starting another.
	 */
	private AsyncTask<String, Void, ListHolder<T>> cacheTask;
	/**
	 * One-based page being requested; loadMore() advances it before the request and onLoadError()
	 * steps it back.
	 */
	protected int page = 1;
	/**
	 * Bundle.getInt returns 0 for a missing key, so -1 stays only when readArguments() is never
	 * called.
	 */
	protected int catalogId=-1;
	/**
	 * True from the start of a refresh until stopRefreshing(); while set, showList() replaces the
	 * list instead of appending.
	 */
	protected boolean refreshing;
	private double refreshInterval = -1;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_recycler_view;
	}

	@Override
	protected void readArguments(Bundle bundle) {
		super.readArguments(bundle);
		catalogId = bundle.getInt("BUNDLE_KEY_CATALOG");
	}

	@Override
	public void initView(View v) {
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		refreshLayout = (RecyclerRefreshLayout) v.findViewById(R.id.refreshLayout);
		emptyLayout = (EmptyLayout) v.findViewById(R.id.empty_layout);
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty layout retries from page 1.
				emptyLayout.setErrorType(2);
				refresh();
			}
		});
		adapter = createAdapter();
		// The footer stays hidden until the first page is shown.
		adapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
		recyclerView.setLayoutManager(createLayoutManager());
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		refreshLayout.setSuperRefreshLayoutListener(this);
		refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
		if (itemDecoration!=null){
			recyclerView.addItemDecoration(itemDecoration);
		}
	}

	@Override
	public void initData() {
		requestCallback = new ApiCallback<String>() {


			@Override
			public void onSuccess(String msg) {
				handleSuccess(msg);
			}

			@Override
			public void onFailure(String errorMsg) {
				onLoadError(errorMsg);
				finishLoading();
			}

			public void handleSuccess(String source) {
				try {
					// Only a first-page success writes the time stamp that isCacheExpired() reads.
					if (page == 1 && isCacheEnabled()) {
						SharedPrefs.putLong(buildCacheKey(), System.currentTimeMillis(), BaseApplication.prefsName);
					}
					// After the fragment is detached the response is dropped and only the refresh
					// indicator is stopped.
					if (isAdded()) {
						startParseTask(source);
					} else {
						finishLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception goes down the failure path, so a failed load-more still steps
					// the page back.
					onFailure("");
				}
			}
		};
		if (shouldRefreshOnStart()) {
			// The first load is posted to run after the current view setup. requestData(false) is
			// not forced, so a cached page 1 is read from the cache without a network call.
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					emptyLayout.setErrorType(2);
					refreshLayout.setRefreshing(true);
					refreshing = true;
					page = 1;
					requestData(false);
				}
			});
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();

		// On resume, the list is refreshed once the page-1 stamp is older than getCacheDuration(),
		// unless the fragment is already in STATE_REFRESH.
		if (isCacheExpired() && mState != STATE_REFRESH) {
			refresh();
		}
	}

	protected RecyclerView.ItemDecoration getItemDecoration() {
		return null;
	}

	/**
	 * The key is the prefix, "__" and the page, so prefix "news" on page 3 gives "news__3". A null
	 * prefix makes the StringBuilder constructor throw, which is reported and yields a null key;
	 * needsLoad() then picks the network, and nothing is saved.
	 */
	public String buildCacheKey() {
		String key;
		try {
			key = new StringBuilder(getCachePrefix()).append("__").append(page).toString();
		} catch (NullPointerException e) {
			StatService.reportException(BaseApplication.getContext(), e);
			e.printStackTrace();
			key = null;
		}
		return key;
	}

	protected boolean isCacheEnabled() {
		return true;
	}

	protected abstract String getCachePrefix();


	private void startParseTask(String source) {
		// Cancelling the earlier parse keeps a stale response from reaching showList() after a
		// newer request.
		cancelParseTask();
		parseTask = new ParseListTask(source);
		parseTask.execute();
	}

	protected void cancelParseTask() {
		if (parseTask != null) {
			parseTask.cancel(true);
			parseTask = null;
		}
	}


	@Override
	public void refresh() {
		refreshing = true;
		page = 1;
		requestData(true);
	}

	@Override
	public void loadMore() {
		page++;
		adapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
		requestData(true);
	}

	protected void requestData(boolean refresh) {
		String key = buildCacheKey();
		if (needsLoad(refresh)) {
			loadCache(key);
		} else {
			loadFromNetwork();
		}
	}
///刷新停止
	protected void finishLoading() {
		stopRefreshing();
	}
	protected void stopRefreshing() {
		      refreshLayout.onComplete();
		refreshing = false;
	}
	protected abstract void loadFromNetwork();


	// Decides whether the data for the current page is read from the cache instead of the network
	protected boolean needsLoad(boolean force) {
		boolean needsLoad = false;
		String key = buildCacheKey();

		// With no network the cache is read even if it holds nothing, and LoadCacheTask then
		// reports an error. An unforced page 1 uses any cached copy, whatever its age. A later
		// page uses the cache only while it has not expired. For example, refresh() while online
		// passes force=true on page 1, so none of the branches match and the network is used.
		if (!TextUtils.isEmpty(buildCacheKey())) {
			if (!SystemUtils.isNetworkAvailable()) {
				needsLoad = true;
			} else if (CacheManager.isCached(getActivity(), key) && !force && page == 1) {
				needsLoad = true;
			} else if (CacheManager.isCached(getActivity(), key)
					&& !CacheManager.isExpired(getActivity(), key) && page != 1) {
				needsLoad = true;
			}

		}
		return needsLoad;
	}

	protected boolean isCacheExpired() {
		// A missing stamp reads as 0, so a page never fetched counts as expired.
		// Only page 1 is stamped, so its key is read whatever page is showing.
		int shownPage = page;
		page = 1;
		String key = buildCacheKey();
		page = shownPage;
		long lastCacheTime = SharedPrefs.getLong(key, 0l,BaseApplication.prefsName);
		long diff = System.currentTimeMillis() - lastCacheTime;
		// With the default 43200 seconds the limit is 43,200,000 ms. When caching is disabled this
		// always returns false.
		return isCacheEnabled() && diff > getCacheDuration() * 1000;
	}

	protected long getCacheDuration() {
		// 43200 seconds, which is 12 hours.
		return 60 * 60 * 12; // in seconds
	}

	protected boolean shouldRefreshOnStart() {
		return true;
	}

	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	protected abstract BaseRecyclerAdapter<T> createAdapter();


	/**
	 * Returning null makes ParseListTask treat the response as failed and fall back to the cache.
	 */
	protected ListHolder<T> parseResponse(String source) {
		return null;
	}

	/**
	 * Returning null makes LoadCacheTask report a load error.
	 */
	protected ListHolder<T> parseCache(Serializable cache) {
		return null;
	}

	protected void loadCache(String key) {
		cancelCacheTask();
		cacheTask = new LoadCacheTask(getActivity())
				.execute(key);
	}


	private void cancelCacheTask() {
		if (cacheTask != null) {
			cacheTask.cancel(true);
			cacheTask = null;
		}
	}

	protected void showList(final List<T> list) {
		// A refresh or page 1 replaces the whole list (the first load and the resume refresh may
		// both answer); otherwise the page is appended.
		if (refreshing || page == 1) {
			adapter.clear();
			adapter.addAll(list);
			// After a full replace, canLoadMore() decides whether pull-to-load-more is enabled.
			if (canLoadMore()){
				refreshLayout.setCanLoadMore(true);
			}else {
				refreshLayout.setCanLoadMore(false);
			}
		} else {
			adapter.addAll(list);
		}
		// An empty first page shows empty-layout type 3 when isEmptyStateEnabled() is true, and
		// type 4 otherwise.
		if (list.size() == 0 && page == 1) {
			if (isEmptyStateEnabled()) {
				emptyLayout.setErrorType(3);
				adapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
			} else {
				adapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
				emptyLayout.setErrorType(4);
			}
		} else {
			// A page shorter than 20 items counts as the last one. For example, 12 items show the
			// no-more footer and turn off loading more, while 20 items only hide the footer.
			if (list.size() == 0 || list.size() < 20) {
				adapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
				refreshLayout.setCanLoadMore(false);
			} else {
				adapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
			}
			emptyLayout.setErrorType(4);

		}

	}

	protected void onLoadError(String source) {
		// A failed load-more rolls back, so a failure while fetching page 3 leaves page at 2, and
		// the next loadMore() asks for page 3 again.
		if (page > 1 && !refreshing) {
			page--;
		}
		adapter.setState(BaseRecyclerAdapter.STATE_LOAD_ERROR, true);
		emptyLayout.setErrorType(4);
	}

	public boolean isEmptyStateEnabled() {
		return false;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setRefreshInterval(int interval) {
		this.refreshInterval = interval;
	}

	public class ParseListTask extends AsyncTask<Void, Void, String> {
		private final String source;
		private List<T> list;
		ListHolder<T> response = null;
		private boolean failed;

		public ParseListTask(String source) {
			this.source = source;
		}

		@Override
		protected String doInBackground(Void... params) {
			return parseInBackground(params);
		}

		protected String parseInBackground(Void... params) {
			try {
				long s = System.currentTimeMillis();
				// parseResponse() runs on the background thread.
				response = parseResponse(source);
				LogUtils.log("time parselist:" + (System.currentTimeMillis() - s));
				if (response != null) {
					list = response.getList();

					final String cacheKey = buildCacheKey();
					// The save is started on the main thread, because an AsyncTask must be
					// executed there. The key uses the page current at parse time.
					if (!TextUtils.isEmpty(cacheKey) && getActivity() != null&&isCacheEnabled()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								new CacheSaveTask(getActivity(), response, cacheKey).execute();

							}
						});
					}
				}
			} catch (Exception e) {
				StatService.reportException(BaseApplication.getContext(), e);
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String errorMsg) {
			showResult(errorMsg);
		}

		protected void showResult(String errorMsg) {
			super.onPostExecute(errorMsg);
			if (isAdded()) {
				// If parsing failed or yielded no list, the same page is read from the cache.
				// LoadCacheTask then calls finishLoading().
				if (failed || list == null) {
					String cacheKey = buildCacheKey();
					if (!TextUtils.isEmpty(cacheKey)) {
						loadCache(cacheKey);
					} else {
						onLoadError(errorMsg);
						finishLoading();
					}
				} else {
					showList(list);
					finishLoading();
				}
			}
		}
	}


	private class LoadCacheTask extends AsyncTask<String, Void, ListHolder<T>> {
		/**
		 * The context is held weakly, so a pending read does not keep it reachable.
		 */
		private final WeakReference<Context> contextRef;

		private LoadCacheTask(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		protected ListHolder<T> doInBackground(String... args) {

			return loadCacheInBackground(args);
		}

		protected ListHolder<T> loadCacheInBackground(String... args) {
			LogUtils.logWithTag("BaseListFragment", "CacheTask");
			Serializable cache = CacheManager.readObject(contextRef.get(), args[0]);
			return cache == null ? null : parseCache(cache);
		}

		@Override
		protected void onPostExecute(ListHolder<T> result) {
			onCacheLoaded(result);
		}

		protected void onCacheLoaded(ListHolder<T> result) {
			super.onPostExecute(result);
			// After the fragment is detached the result is ignored and finishLoading() is not
			// called.
			if (isAdded()) {
				if (result != null && result.getList() != null) {
					showList(result.getList());
				} else {
					// A missing or unparsable cache entry is reported with a null message.
					onLoadError(null);
				}
				finishLoading();
			}
		}
	}

	/**
	 * Writes the whole parsed ListHolder under the page's key. It has no result and nothing waits
	 * for it.
	 */
	public class CacheSaveTask extends AsyncTask<Void, Void, Void> {
		private final WeakReference<Context> contextRef;
		private final Serializable data;
		private final String cacheKey;

		@Override
		protected Void doInBackground(Void... params) {
			return saveCache(params);
		}

		public CacheSaveTask(Context context, Serializable data, String cacheKey) {
			contextRef = new WeakReference<Context>(context);
			this.data = data;
			this.cacheKey = cacheKey;
		}

		protected Void saveCache(Void... params) {
			CacheManager.saveObject(contextRef.get(), data, cacheKey);
			return null;
		}
	}

	/**
	 * When false, a refreshed list disables load-more.
	 */
	public boolean canLoadMore() {
		return true;
	}
}
