/*
 * ButterKnife injector for FeedBackFragment. inject looks up the WebView and its container by id
 * in the given source, casts them into the fragment's fields and fails on a missing view. reset
 * clears both fields.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

/**
 * Finds views for
 * {@link com.belsara.dudusns.fragment.FeedBackFragment}
 */
public class FeedBackFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.FeedBackFragment> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'"),
                        R.id.webview, "field 'mWebView'");
        target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.fl_content, "field 'mContent'"),
                        R.id.fl_content, "field 'mContent'");
    }

    @Override
    public void reset(T target)
    {
        // Clearing the fields drops the fragment's references to these views.
        target.mWebView = null;
        target.mContent = null;
    }
}
