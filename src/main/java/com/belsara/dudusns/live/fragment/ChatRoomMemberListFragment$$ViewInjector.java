/*
 * Binds the fragment's list view and swipe-refresh layout by resource id, casting each found view
 * to its field's type. reset() clears both fields again, so the fragment holds no views from a
 * discarded layout.
 */
package com.belsara.dudusns.live.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class ChatRoomMemberListFragment$$ViewInjector<T extends ChatRoomMemberListFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup carries the field description, which ButterKnife uses to name the field when
        // a required view is missing.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    }

    @Override @SuppressWarnings("unchecked")
    public void reset(T target) {
        target.mListView = null;
        target.mSwipeRefreshLayout = null;
    }
}
