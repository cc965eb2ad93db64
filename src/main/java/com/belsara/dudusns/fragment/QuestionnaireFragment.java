/*
 * Shows a web page inside the app, choosing its address from the fragment arguments and loading it
 * into the injected WebView in initData. URL loads are intercepted: marker text in a URL sets the
 * action-bar title or closes the screen. A dudu_ prefix instead raises a confirm dialog whose OK
 * runs a back, reload or plain alert action. JavaScript alerts become in-app dialogs, and the back
 * key walks the web history before leaving. On destroy the WebView is detached and destroyed, and
 * any delayed reload is dropped.
 */
package com.belsara.dudusns.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;

import java.lang.ref.WeakReference;

public class QuestionnaireFragment extends BaseFragment {
  /**
   * Built by initData; it stays null for an unknown type, so nothing loads.
   */
  private String url;
  @InjectView(R.id.webview)
  WebView mWebView;

  @InjectView(R.id.fl_content)
  ViewGroup mContent;
  /**
   * Selects which page initData builds, 0 to 4; a missing argument reads as 0.
   */
  private int evaluateType=0;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_webview;
  }
  /**
   * Set in onActivityCreated and used to update the action-bar title.
   */
  private BaseActivity activity = null;
  private boolean unusedFlag = false;
  /**
   * Used only to post the delayed reload after a dudu_back action.
   */
  private WeakFragmentHandler handler = new WeakFragmentHandler(this);
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = (BaseActivity) getActivity();
  }
  /**
   * Set once the back key has gone back in web history; it lets onProgressChanged restore the
   * title from the first page.
   */
  private boolean pageBackNavigated;
  @Override
  public void initView(View view) {
    configureWebView(getActivity(), mWebView);
  }

  @Override
  public void initData() {
    Bundle arguments = getArguments();
    if (arguments != null) {

      evaluateType = arguments.getInt("EVALUATE_TYPE");
      switch (evaluateType){
        case 0:
          int from = arguments.getInt("from");
          String evaluate_id = arguments.getString("evaluate_id");
          StringBuilder sb = new StringBuilder(ApiClient.shareUrl);
          // Parameters are appended straight onto ApiClient.shareUrl with no separator added; for
          // example, from 2 and evaluate_id "15" add "from=2&evaluate_id=15".
          sb.append("from").append("=").append(from).append("&").append("evaluate_id").append("=").append(evaluate_id);
          url = sb.toString();
          LogUtils.debug(url);
          break ;
        case 1:
          url = arguments.getString("EVALUATE_URL");
          break;
          case 2:
          String id = arguments.getString("evaluate_id");
          StringBuilder sb1 = new StringBuilder("https://api.portal.example/index.php?app=webapp&mod=Evaluate&act=showApplyEvaluateAnswer&");
          // Appends the evaluation id and the current user's token pair from AppContext as query
          // parameters.
          sb1.append("evaluate_id=").append(id).append("&").append("oauth_token").append("=").append(AppContext.getInstance().getToken()).append("&").append("oauth_token_secret").append("=").append(AppContext.getInstance().getTokenSecret());
          url = sb1.toString();
          break;
        case 3:
          StringBuilder sb2 = new StringBuilder("https://api.portal.example/index.php?app=webapp&mod=UserStudyProfile&act=showUserStudyProfile&");
          sb2.append("oauth_token").append("=").append(AppContext.getInstance().getToken()).append("&").append("oauth_token_secret").append("=").append(AppContext.getInstance().getTokenSecret());
          url = sb2.toString();
          break;
        case 4:
          int isSenior = arguments.getInt("IS_SENIOR", 0);
          StringBuilder sb3;
          // IS_SENIOR equal to 1 selects the senior application page; any other value, including a
          // missing argument, selects the student one.
          if (isSenior == 1) {
            sb3 = new StringBuilder("https://api.portal.example/index.php?app=webapp&mod=SeniorStudyApply&act=showStudyApplyIndex&");
          } else {
            sb3 = new StringBuilder("https://api.portal.example/index.php?app=webapp&mod=StudentStudyApply&act=showStudyApplyIndex&");
          }
          sb3.append("oauth_token").append("=").append(AppContext.getInstance().getToken()).append("&").append("oauth_token_secret").append("=").append(AppContext.getInstance().getTokenSecret());
          url = sb3.toString();
          break;
      }

      // An unknown type or an empty EVALUATE_URL leaves url empty, and nothing is loaded.
      if (!TextUtils.isEmpty(url)) {
        mWebView.loadUrl(url);
      }
    }
  }

  public void configureWebView(Activity context, WebView wv) {

    WebSettings settings = wv.getSettings();
    // JavaScript is on and caching is off, so each visit fetches fresh content; the page uses a
    // wide viewport with a single-column layout.
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(false);
    settings.setUseWideViewPort(true);
    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    settings.setAppCacheEnabled(false);

    wv.setWebChromeClient(new QuestionnaireChromeClient());

    mWebView.setWebViewClient(new WebViewClient() {
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug("shouldOverrideUrlLoading:" + Uri.decode(url));
        // Returning true keeps the WebView from loading the URL itself: empty URLs are dropped and
        // URLs that handleUrl processes stay in the app, while all others load normally.
        return StringUtils.isEmpty(url) || handleUrl(url);
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.debug("onReceivedError:" + failingUrl);
      }
    });
  }

  private class QuestionnaireChromeClient extends WebChromeClient {
    @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
      FragmentActivity host = getActivity();
      // Returning false when detached leaves the alert to the WebView's default handling.
      if (host == null) {
        return false;
      }
      ActionDialog dialog = new ActionDialog(host);
      dialog.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          // The page's script waits until confirm or cancel is called, so both the OK button and
          // cancelling the dialog answer it.
          result.confirm();
        }
      });
      dialog.setMessage(message);
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
          result.cancel();
        }
      });
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
      dialog.show();
      LogUtils.debug("onJsAlert==============:" + message);
      return true;
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      LogUtils.debug("onProgressChanged:" + newProgress + "++++++++++" + mWebView.getTitle());
      // After a back navigation, once the page fully loads and no history remains, the title is
      // reset from that first page.
      if (pageBackNavigated && mWebView != null) {
        if (newProgress == 100 && !mWebView.canGoBack()) {
          activity.setActionBarTitle(mWebView.getTitle());
        }

      }
    }

    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      LogUtils.debug("onReceivedTitle:" + title);
      activity.setActionBarTitle(title);
    }

    @Override public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
      return super.onJsPrompt(view, url, message, defaultValue, result);
    }

  }



  @Override public boolean handleBack() {

    // Back walks the web history first and falls back to the base handling only when there is
    // none.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
      pageBackNavigated = true;
      return true;
    } else {
      return super.handleBack();
    }
  }

  protected void releaseWebView() {
    if (mWebView != null) {
      // The WebView is detached from its container before being cleared and destroyed.
      mContent.removeAllViews();
      mWebView.setFocusable(true);
      mWebView.removeAllViews();
      mWebView.clearHistory();
      mWebView.clearCache(true);
      mWebView.destroy();
    }
  }

  @Override public void onDestroy() {
    releaseWebView();
    // Removes a pending delayed reload queued by a dudu_back action.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  private boolean handleUrl(String url) {
    // Markers are matched on the decoded URL. In the title case the title is everything after
    // "dudu_title:", so "app:dudu_title:Quiz" gives "Quiz".
    url = Uri.decode(url);
    boolean processed = true;
    if (url.contains("back_app:tiaozhuan:backs")) {
      getActivity().finish();
    } else if (url.contains(":dudu_title")) {
      String head = "dudu_title:";
      int index = url.indexOf(head);
      final String headTitle = url.substring(index + head.length());
      if (activity != null) {
        activity.setActionBarTitle(headTitle);
      }


    } else {
      // Any other URL is processed only if it carries a dudu_ action prefix.
      processed = handleDuduScheme(url);
    }

    return processed;
  }
  /**
   * Checked in this order, and the first prefix found wins.
   */
  private String[] actionPrefixes = {"dudu_alert:", "dudu_back:", "dudu_resh:"};

  /**
   * Shows a dialog for a dudu_ action found in the url and runs the action on confirm.
   *
   * @return processed
   */
  protected boolean handleDuduScheme(String url) {
    // The dialog needs an attached activity; returning false lets the WebView load the URL.
    if(!isAdded()){
      return false;
    }
    String prefix = null;
    String data = null;

    for (String auctionPrefix : actionPrefixes) {
      if (url.contains(auctionPrefix)) {
        prefix = auctionPrefix;
        // The text after the prefix becomes the dialog message; "dudu_back:Saved" gives prefix
        // "dudu_back:" and message "Saved".
        data = url.substring(url.indexOf(prefix) + prefix.length());
        break;
      }
    }

    if (StringUtils.isEmpty(prefix)) {
      return false;
    }
    final String action = prefix;
    ActionDialog dialog = new ActionDialog(getActivity());
    dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        // dudu_back goes back and reloads that page 500 ms later, or finishes the activity when
        // there is no history; dudu_resh reloads; dudu_alert only closes the dialog. Cancelling
        // runs nothing.
        switch (action) {
          case "dudu_alert:":
            break;
          case "dudu_back:":
            if(mWebView.canGoBack()){
              mWebView.goBack();
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  if (mWebView != null) {
                    mWebView.reload();
                    LogUtils.debug("Runnable+reload");
                  }
                }
              }, 500);
            }else{
              getActivity().finish();
            }
            break;
          case "dudu_resh:":
            mWebView.reload();
            break;
        }

      }
    });
    if (!StringUtils.isEmpty(data)) {
      dialog.setMessage(data);
    }
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.show();

    // The URL counts as handled even though the action waits on the dialog.
    return true;
  }

  /**
   * Static with a weak reference so queued messages don't hold the fragment; handleMessage adds
   * nothing to the base behavior.
   */
  private static class WeakFragmentHandler extends Handler {
    private WeakReference<QuestionnaireFragment> fragmentRef;

    public WeakFragmentHandler(QuestionnaireFragment fragment) {
      fragmentRef = new WeakReference<QuestionnaireFragment>(fragment);

    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  }
}
