/*
 * Binds SimpleWebViewFragment's content container and WebView to the views with ids fl_content and
 * webview in the given source, and clears both fields on reset.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class SimpleWebViewFragment$$ViewInjector<T extends SimpleWebViewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error ButterKnife raises when a required view is missing.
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
