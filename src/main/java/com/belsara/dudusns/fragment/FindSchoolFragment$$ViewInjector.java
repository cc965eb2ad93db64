/*
 * Binds the school search fragment's list view and error layout by view id. findRequiredView
 * throws if either id is missing from the inflated layout.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class FindSchoolFragment$$ViewInjector<T extends FindSchoolFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Nulls both view references so the fragment stops holding views after its view is torn down.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mErrorLayout = null;
  }
}
