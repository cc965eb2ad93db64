/*
 * Shows one of four help pages in a web view, picked by the "CATLOG" argument: values 1 to 4 each
 * set an action bar title and a URL. The web view is then set up and loaded. On destroy it is
 * detached from its container and destroyed.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.util.AppNavigator;

/**
 * 关于我们
 */
public class AboutDuDuFragment extends BaseFragment {

	@InjectView(R.id.about_dudu_webview)
	WebView mWebView;

	@InjectView(R.id.about_dudu_container)
	FrameLayout mContent;

	@Override
	protected int getLayoutId() {
		return R.layout.ui_about_dudu;
	}

	@Override
	public void initView(View view) {
		Bundle bundle = getArguments();
		// getArguments must return a bundle here; a missing key reads as 0.
		int catlog = bundle.getInt("CATLOG");

		// Any CATLOG other than 1 to 4 leaves the title unchanged and loads this empty string.
		String url = "";

		if (catlog == 1) {
			// 关于我们
			((BaseActivity) getActivity()).setActionBarTitle("关于我们");
			url = "http://m.study.example/help/about.html";
		} else if (catlog == 2) {
			((BaseActivity) getActivity()).setActionBarTitle("更新日志");
			// 版本更新日志
			url = "http://m.study.example/help/version.html";
		} else if (catlog == 3) {
			((BaseActivity) getActivity()).setActionBarTitle("用户协议");
			// 用户协议
			url = "http://m.study.example/help/agreement.html";
		} else if (catlog == 4) {
			((BaseActivity) getActivity()).setActionBarTitle("星桥");
			// 更多
			url = "http://m.study.example/help/more.html";

		}
		// Setup runs before loadUrl so the page loads with the configured web view.
		AppNavigator.initWebView(getActivity(), mWebView);
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseWebView();
	}

	protected void releaseWebView() {
		// The field is nulled below, so a second call does nothing.
		if (mWebView != null) {
			// Detaching from the container comes before destroy, so the parent no longer holds the
			// destroyed view.
			mContent.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}
}
