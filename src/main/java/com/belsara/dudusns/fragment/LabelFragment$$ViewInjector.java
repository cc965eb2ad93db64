/*
 * Binds the label fragment's list view by id. reset clears it when the view is torn down.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class LabelFragment$$ViewInjector<T extends LabelFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
