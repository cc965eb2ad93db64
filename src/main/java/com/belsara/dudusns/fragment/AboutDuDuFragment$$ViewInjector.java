/*
 * Binds the about page's web view and its container frame to the fragment's fields by id,
 * requiring both views; reset sets both fields back to null.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class AboutDuDuFragment$$ViewInjector<T extends AboutDuDuFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_dudu_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.about_dudu_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.about_dudu_container, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.about_dudu_container, "field 'mContent'");
  }

  @Override public void reset(T target) {
    target.mWebView = null;
    target.mContent = null;
  }
}
