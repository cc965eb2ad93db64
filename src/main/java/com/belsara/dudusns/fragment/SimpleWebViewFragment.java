/*
 * Hosts a WebView that loads the url passed in arguments and keeps the host activity's action bar
 * title in step with it. A fixed KEY_TITLE, when given, is set once and takes precedence.
 * Otherwise titles come from titleMap when a page starts, where the default title is seeded for
 * the start url, and from each page's own title as it arrives. Link taps are handed to
 * UrlActionHandler, whose result decides whether the WebView loads them. Back presses walk the
 * WebView history first, and onDestroy detaches and destroys the WebView.
 */
package com.belsara.dudusns.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Gift;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.session.UrlActionHandler;
import com.belsara.dudusns.ui.dialog.GiftDialog;

import java.util.WeakHashMap;

/**
 * 可导航至此标题定制的标准WebView页面
 */
public class SimpleWebViewFragment extends BaseFragment implements GiftDialog.OnGiftSentListener {

    // 此WebView会识别用户自定义url，参见UrlActionHandler
    @InjectView(R.id.webview) WebView mWebView;
    @InjectView(R.id.fl_content) ViewGroup mContent;

    private String title;//设定的页面标题，若不为空则会自动设置
    private String url;//加载的url
    /**
     * Updated only in onPageFinished; the onPageStarted parameter of the same name shadows it.
     */
    private String currentUrl = "";//当前加载的url
    private String defaultTitle;//默认页面标题

    /**
     * Set in onActivityCreated, where the cast requires the host to be a BaseActivity.
     */
    private BaseActivity activity;

    public final String inviteRegistPageKey = "invite_regist_page";
    public final String shareUrlKey = "url_share";
    public final String imUserTalkKey = "im_user_talk";
    public final String urlOpenKey = "url_open";
    public final String weibaOpenKey = "weiba_open";
    public final String openDynamicKey = "openDynamic";
    public final String guideOpenKey = "guide_open";
    public final String rewardOpenKey = "reward_open";


    /**
     * Maps url to title. Keys are held weakly, so an entry can be dropped once nothing else refers
     * to that url string, and a lookup then returns null.
     */
    private WeakHashMap<String, String> titleMap = new WeakHashMap<String, String>();// 保存的标题

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Arguments are optional; without them title, url and defaultTitle stay null.
            parseArguments(bundle);
        }
    }

    private void parseArguments(Bundle bundle) {
        title = bundle.getString("KEY_TITLE");
        url = bundle.getString("KEY_URL");
        defaultTitle = bundle.getString("KEY_TITLE_DEFUALT");

        // 如果传入页面标题标题给web网页。先保存，有可能还会被处理
        if (!StringUtils.isEmpty(defaultTitle)) {
            // Seeds the title for the start url, which onPageStarted looks up again.
            titleMap.put(url, defaultTitle);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (BaseActivity) getActivity();
        if (!StringUtils.isEmpty(title)) {//有传递了标题
            // A fixed title is applied once here, and the WebView handlers leave the action bar
            // alone while it is non-empty.
            activity.setActionBarTitle(title); //直接设置标题
        }
    }

    @Override
    public void initView(View view) {
        configureWebView(mWebView);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the argument url into the WebView that initView configured.
        mWebView.loadUrl(url);
    }

    public void configureWebView(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are fetched without using the HTTP cache, and the app cache is turned off as well.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        // Zoom is allowed by gesture but without the on-screen controls.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(false);
        webview.setWebChromeClient(new WebChromeHandler());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String currentUrl, Bitmap favicon) {
                super.onPageStarted(view, currentUrl, favicon);

                LogUtils.debug("--->" + currentUrl);

                // Without a fixed title, the action bar shows the stored title for the url being
                // started, or null if none was stored.
                if (StringUtils.isEmpty(title)) {//没有在外部设置了标题
                    ((BaseActivity) getActivity()).setActionBarTitle(titleMap.get(currentUrl)); //将后续页面的标题都设置为对应的标题
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // The decoded url goes to UrlActionHandler and its boolean is returned: true stops
                // the WebView from loading the url, false lets it load. An empty url always
                // returns true and is blocked.
                String decodedUrl = Uri.decode(s);
                LogUtils.debug("shouldOverrideUrlLoading:" + s);

                if (!StringUtils.isEmpty(s)) {
                    boolean b = UrlActionHandler.handleAction(decodedUrl, getActivity(), mWebView);
                    return b;
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.error("onReceivedError:" + failingUrl);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
            }
        });
    }


    private class WebChromeHandler extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            FragmentActivity activity = getActivity();
            // Returning false when detached lets the WebView fall back to its default alert
            // handling.
            if (activity == null) {
                return false;
            }
            ActionDialog aBuilder = new ActionDialog(activity);
            // Both the OK button and cancelling by back or outside touch resolve the JsResult,
            // which the page waits on.
            aBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    result.confirm();
                }
            });
            aBuilder.setMessage(message);
            aBuilder.setCanceledOnTouchOutside(true);
            aBuilder.setCancelable(true);
            aBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            aBuilder.show();
            LogUtils.error("onJsAlert==============:" + message);
            // True tells the WebView the alert is handled here.
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String currentTitle) {
            super.onReceivedTitle(view, currentTitle);

            // The page title is stored under the view's current url, but only while titleMap has
            // no entry for the start url, so a seeded default title stops this recording.
            if (!titleMap.containsKey(url)) {//赋值自定义的标题
                titleMap.put(view.getUrl(), currentTitle);
            }

            if (StringUtils.isEmpty(title)) {//没有在外部设置了标题
                // isAdded guards against a title arriving after the fragment has left its
                // activity.
                if (isAdded()) {
                    ((BaseActivity) getActivity()).setActionBarTitle(currentTitle);
                }

            }

        }
    }


    @Override
    public void onGiftSent(Gift gift, int quantity, String howToCharge) {
        // 送礼后刷新页面
        mWebView.reload();
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the WebView history; the fragment's default handling runs only
        // when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleMap.clear();

        // The null check covers a view that was never injected. The WebView is detached from its
        // container before its history and cache are cleared and it is destroyed.
        if (mWebView != null) {
            mContent.removeAllViews();
            mWebView.setFocusable(true);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }
}
