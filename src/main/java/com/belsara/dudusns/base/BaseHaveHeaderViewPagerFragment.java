/*
 * Shows a header area and a tabbed ViewPager inside a custom scroll view, and keeps that scroll
 * view linked to whichever list or RecyclerView the current page holds. The link is set once after
 * the first layout following onResume, and again on each page selection. Header data arrives
 * through requestCallback, is parsed into T2 and passed to onDataLoaded, and is also cached under
 * getCacheKey(). On failure, the cached copy is loaded back. Each chain of overridable hooks
 * (setLoadingState to saveCache, parseResponse to parseData, onDataLoaded to applyUser) does
 * nothing by default.
 */
package com.belsara.dudusns.base;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.widget.MyCustomerScrollView;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.ref.WeakReference;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseHaveHeaderViewPagerFragment<T2 extends Serializable> extends BaseViewPagerFragment implements ViewPager.OnPageChangeListener {
	// Assigned in initView. Both onResume and onPageSelected dereference it, so initView must run
	// first.
	protected MyCustomerScrollView scrollView;

	@Override
	protected int getLayoutId() {
		return R.layout.base_head_viewpager;
	}

	@Override
	public View getHeaderView() {
		return null;
	}

	/** 解析头部数据：子类改写 parseResponse 或 parseData */
	protected T2 parseResponse(String response) {
		// Delegates to parseData. By default this yields null, so onDataLoaded gets null unless
		// one of the two is overridden.
		return parseData(response);
	}

	protected T2 parseData(String response) {
		return null;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		scrollView = (MyCustomerScrollView) view.findViewById(R.id.root_scrollview);
		setLoadingState(true);
		// Error type 2 is set here and on each tap. handleResponse sets 4 once a response arrives,
		// and 1 is set when neither the network nor the cache gives data.
		errorLayout.setErrorType(2);
		errorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setLoadingState(true);
				errorLayout.setErrorType(2);
			}
		});
		// Registering this fragment lets onPageSelected retarget scrollView at the newly selected
		// page's list.
		viewPager.addOnPageChangeListener(this);
		focusView.setFocusable(true);
		focusView.setFocusableInTouchMode(true);
		focusView.requestFocus();
	}

	@Override
	public void onResume() {
		// Waiting for a layout pass means the pager's pages have been laid out before the default
		// page is looked up.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				LogUtils.log("onGlobalLayout:");
				// Asks the adapter for the page at getDefaultPosition(). Pages of other types
				// leave scrollView's target unchanged.
				Object page = pagerAdapter.instantiateItem(viewPager, getDefaultPosition());
				if (page instanceof BaseListFragment) {
					BaseListFragment listFragment = (BaseListFragment) page;
					scrollView.setAbsListView(listFragment.getListView());
				} else if (page instanceof BaseRecyclerViewFragment) {
					BaseRecyclerViewFragment recyclerViewFragment = (BaseRecyclerViewFragment) page;
					scrollView.setAbsListView(recyclerViewFragment.getRecyclerView());
				}
				// removeOnGlobalLayoutListener only exists from API 16. Older versions need the
				// old name. Removing the listener makes it run once per registration.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		super.onResume();
	}

	/** 请求头部数据：子类改写 setLoadingState 或 saveCache */
	protected void setLoadingState(boolean isBeingLoaded) {
		saveCache(isBeingLoaded);
	}

	protected void saveCache(boolean isBeingLoaded) {
	}

	protected abstract String getCacheKey();

	protected int getDefaultPosition() {
		return 0;
	}

	// A failure with a non-empty cache key falls back to LoadTask. With no key, it shows error
	// type 1 directly.
	protected final ApiCallback<String> requestCallback = new ApiCallback<String>() {
		@Override
		public void onSuccess(String t) {
			handleResponse(t);
		}

		@Override
		public void onFailure(String errorMsg) {
			if (!TextUtils.isEmpty(getCacheKey())) {
				loadFromCache(getCacheKey());
			} else if (errorLayout != null) {
				errorLayout.setErrorType(1);
			}
		}

		public void handleResponse(String response) {
			try {
				// If the fragment is no longer added, the response is dropped: nothing is parsed,
				// shown or cached.
				if (isAdded()) {
					errorLayout.setErrorType(4);
					T2 responseData = parseResponse(response);
					onDataLoaded(responseData);
					if (!TextUtils.isEmpty(getCacheKey())) {
						// The parsed T2 object is stored, not the raw string, so LoadTask can cast
						// the cached object straight back to T2.
						new SaveTask(getActivity(), responseData, getCacheKey()).execute();
					}
				}
			} catch (Exception e) {
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
				// Any exception from parsing, onDataLoaded or starting the save is reported and
				// then routed to onFailure, so it falls back to the cache like a network failure.
				onFailure(null);
			}
		}
	};
	// Same callback instance as requestCallback under a second name.
	protected final ApiCallback<String> requestHandler = requestCallback;

	/** 头部数据到达：子类改写 onDataLoaded 或 applyUser */
	protected void onDataLoaded(T2 responseData) {
		applyUser(responseData);
	}

	protected void applyUser(T2 responseData) {
	}

	protected void loadFromCache(String key) {
		new LoadTask(getActivity()).execute(key);
	}

	private class LoadTask extends AsyncTask<String, Void, T2> {

		private final WeakReference<Context> contextRef;

		private LoadTask(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		protected T2 doInBackground(String... params) {
			T2 target = null;
			// If the context has been collected, the result is null, which onPostExecute treats as
			// a cache miss.
			if (contextRef.get() != null) {
				Object temp = CacheManager.readObject(contextRef.get(), params[0]);
				if (temp != null) {
					// The cast relies on SaveTask having stored a T2 under the same key.
					target = (T2) temp;
				}
			}
			return target;
		}

		@Override
		protected void onPostExecute(T2 t) {
			super.onPostExecute(t);
			// A cache hit goes through the same onDataLoaded path as fresh data. A miss shows
			// error type 1.
			if (t != null) {
				onDataLoaded(t);
			} else {
				errorLayout.setErrorType(1);
			}
		}
	}

	private class SaveTask extends AsyncTask<Void, Void, Void> {
		private final WeakReference<Context> contextRef;
		private final Serializable data;
		private final String key;

		/**
		 * Only the context is held weakly. The data and key are kept until the save runs.
		 */
		private SaveTask(Context context, Serializable data, String key) {
			contextRef = new WeakReference<Context>(context);
			this.data = data;
			this.key = key;
		}

		@Override
		protected Void doInBackground(Void... params) {
			CacheManager.saveObject(contextRef.get(), data, key);
			return null;
		}
	}

	@Override
	protected ViewPageFragmentAdapter createPagerAdapter() {
		return new ViewPageFragmentAdapter(getChildFragmentManager(), tabStrip, viewPager);
	}

	@Override
	protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		// Returns early when the child manager has no fragment list yet.
		if (getChildFragmentManager() == null || getChildFragmentManager().getFragments() == null) {
			return;
		}
		// Every page must be a BaseFragment for this cast to succeed.
		BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewPager, position);
		View sv = null;
		if (fragment != null) {
			if (fragment instanceof BaseListFragment) {
				BaseListFragment kind = (BaseListFragment) fragment;
				sv = kind.getListView();
				// List pages and RecyclerView pages are both handed to the same setter. Any other
				// page leaves the previous target in place.
				scrollView.setAbsListView(sv);
			} else if (fragment instanceof BaseRecyclerViewFragment) {
				BaseRecyclerViewFragment kind = (BaseRecyclerViewFragment) fragment;
				scrollView.setAbsListView(kind.getRecyclerView());
			}
		}
	}
}
