/*
 * Binds the layout views with ids webview and fl_content into the fragment's mWebView and
 * mContent, failing if either view is missing. reset clears both fields.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class QuestionnaireFragment$$ViewInjector<T extends QuestionnaireFragment> implements ButterKnife.Injector<T> {
      @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.fl_content, "field 'mContent'");
      }

      /**
       * Called on unbind so the fragment no longer holds its views.
       */
      @Override public void reset(T target) {
    target.mWebView = null;
    target.mContent = null;
      }
    }
