/*
 * Binds SchoolCardListFragment's list view and error layout by id, casting each to its field type,
 * and reset sets both fields back to null.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.ui.empty.EmptyLayout;

public class SchoolCardListFragment$$ViewInjector<T extends SchoolCardListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mErrorLayout = null;
  }
}
