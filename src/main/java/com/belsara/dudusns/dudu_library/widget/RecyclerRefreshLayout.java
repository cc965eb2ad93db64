/*
 * Adds load-more to swipe-to-refresh: the layout is its own refresh listener, and after its first
 * layout it attaches a scroll listener to its first RecyclerView child that reports when the last
 * item is reached. Both paths call the SuperRefreshListener only when no load is running. They set
 * a shared loading flag that stays set until onComplete is called, and until then later refreshes
 * and load-mores are ignored.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新，并在内部的 RecyclerView 滑到底部时加载更多。一次加载结束后需调用 onComplete。
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SuperRefreshListener listener;
    private boolean canLoadMore = true;
    /**
     * Set when refresh or loadMore is handed to the listener and cleared only by onComplete, so
     * the two never overlap.
     */
    private boolean loading;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView == null) {
            // Children are searched after layout, when they exist; once a RecyclerView is found,
            // the search is not repeated.
            findRecyclerView();
        }
    }

    private void findRecyclerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        // 向上滑动且最后一项（底部）已显示
                        if (dy > 0 && view.getChildCount() > 0 && view.getChildAdapterPosition(
                                view.getChildAt(view.getChildCount() - 1)) == view.getAdapter().getItemCount() - 1) {
                            onScrollToBottom();
                        }
                    }
                });
                return;
            }
        }
    }

    private void onScrollToBottom() {
        // A running refresh blocks load-more, and setCanLoadMore(false) stops load-more
        // altogether, for example after the last page.
        if (canLoadMore && !loading && !isRefreshing() && listener != null) {
            loading = true;
            listener.loadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (listener != null && !loading) {
            loading = true;
            listener.refresh();
        } else {
            // With no listener, or while a load-more is running, the spinner started by the pull
            // is hidden again at once.
            setRefreshing(false);
        }
    }

    /**
     * 刷新或加载更多结束
     */
    public void onComplete() {
        // Must be called after every refresh or loadMore, success or failure; otherwise the flag
        // stays set and every later load is blocked.
        loading = false;
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshListener listener) {
        this.listener = listener;
    }

    public interface SuperRefreshListener {
        void refresh();

        void loadMore();
    }
}
