/*
 * Shows a feedback form in a WebView. After the shared WebView setup from Navigator, it loads a
 * fixed form address and keeps every followed link inside the same view. The WebView is torn down
 * in onDestroy before the base class runs.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.helper.Navigator;

public class FeedBackFragment extends BaseFragment {

    @InjectView(R.id.webview)
    WebView mWebView;
    @InjectView(R.id.fl_content)
    FrameLayout mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View root) {
        Navigator.setupWebView(getActivity(), mWebView);
        mWebView.loadUrl("http://www.mikecrm.com/f.php?t=Z395dB");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                mWebView.loadUrl(url);
                return true;
            }
        });
    }

    protected void releaseWebView() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            // The WebView is detached from its container before destroy is called. The field is
            // then nulled, so a second call does nothing.
            mContent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }
}
