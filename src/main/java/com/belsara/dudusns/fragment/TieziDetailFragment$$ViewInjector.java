/*
 * Binds the detail fragment's two views. inject looks up the required container and web view by id
 * and stores them in the target's fields. reset nulls both fields, so the target stops referencing
 * the view tree.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class TieziDetailFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.TieziDetailFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.fl_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void reset(T target) {
    target.mContent = null;
    target.mWebView = null;
  }
}
