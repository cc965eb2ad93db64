/*
 * Shows one post in a WebView and handles commenting on it. onCreate reads the two ids from the
 * arguments. initView builds the page url with the user's OAuth token and secret, then configures
 * and loads the WebView. initData fetches the share info that the share menu item needs later.
 * Links tapped in the page are URL-decoded and then either turned into a reply prefix in the emoji
 * input fragment or passed to UrlActionHandler. Comment text arrives through onTextChanged and is
 * sent to the API; on success the input is cleared and the same url is reloaded.
 */
package com.belsara.dudusns.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.ShareInfo;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.session.UrlActionHandler;
import com.belsara.dudusns.ui.activity.DetailActivity;
import com.tencent.stat.StatService;

import java.net.URLDecoder;

public class TieziDetailFragment extends BaseFragment implements OnEmojiInputListener {
	@InjectView(R.id.fl_content)
	ViewGroup mContent;
	@InjectView(R.id.webview)
	WebView mWebView;
	/**
	 * Read from the arguments in onCreate; without arguments they stay null and appear as the text
	 * "null" in the url and in API calls.
	 */
	private String weibaId;
	private String postId;
	/**
	 * Must be set before initView runs, because it is read only there to open an empty comment
	 * input.
	 */
	private boolean autoComment;
	/**
	 * Set in onActivityCreated by a cast, so this fragment must be hosted by DetailActivity; it is
	 * used to clear the input after a comment is published.
	 */
	private DetailActivity activity;
	/**
	 * Kept so that a successful comment reloads exactly the page first loaded, tokens included.
	 */
	private String url;
	/**
	 * Stays null until the share-info request succeeds, and the share menu item has no effect
	 * until then.
	 */
	private ShareInfo shareInfo;
	Handler handler = new Handler();

	public void setAutoComment(boolean autoComment) {
		this.autoComment = autoComment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			weibaId = arguments.getString("weiba_id");
			postId = arguments.getString("post_id");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (DetailActivity) getActivity();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.operate_menu, menu);
		MenuItem item = menu.findItem(R.id.operate_menu);
		item.setIcon(R.drawable.icon_share_drak);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.operate_menu) {
			// While share info or its inner object is missing, the tap goes to default handling
			// and is not consumed.
			if (shareInfo == null) {
				return super.onOptionsItemSelected(item);
			}
			ShareInfo.Info info = shareInfo.getAobj();
			if (info == null) {
				return super.onOptionsItemSelected(item);
			}
			ShareHelper.showShareDialog(mActivity, info.getWeixin_title(), info.getWeixin_desc(), info.getWeixin_pic(),
					info.getWeixin_url());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView(View view) {
		// Without this call onCreateOptionsMenu is never invoked, so the share item would not
		// appear.
		setHasOptionsMenu(true);
		String oauthTokenSecret = AppContext.getInstance().getOauthTokenSecret();
		String oauthToken = AppContext.getInstance().getOauthToken();
		url = "https://web.forum.example/ios/tieziXq.html?weiba_id=" + weibaId + "&post_id=" + postId + "&oauth_token=" + oauthToken
				+ "&oauth_token_secret=" + oauthTokenSecret;
		// When the API base url starts with the host, out_url=1 is appended as one more query
		// parameter.
		if (ApiClient.baseUrlFormat.startsWith(ApiClient.host)) {
			url += "&out_url=1";
		}
		// The url carries the oauth token and secret, so only the post ids are logged
		LogUtils.print("t帖子url weiba_id=" + weibaId + "&post_id=" + postId);
		setupWebView();

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					boolean handlerAction;
					// Decoding first makes the prefix check work on the plain text even when the
					// page percent-encodes the link.
					url = URLDecoder.decode(url, "UTF-8");
					// Reply links are consumed here. Every other url goes to UrlActionHandler, and
					// its boolean decides whether the WebView still loads the url itself.
					if (url.contains("ios:pinglunlist:")) {
						replyToComment(url);
						handlerAction = true;
					} else {
						handlerAction = UrlActionHandler.handleAction(url, getActivity(), mWebView);
					}
					return handlerAction;
				} catch (Exception e) {
					StatService.reportException(AppContext.getInstance(), e);
					e.printStackTrace();
					return false;
				}
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Guards against a page title arriving after the fragment has lost its activity.
				if (mActivity != null) {
					mActivity.setActionBarTitle(title);
				}
			}

		});

		mWebView.loadUrl(url);
		// Runs right after loadUrl is issued, so the keyboard opens while the page is still
		// loading.
		if (autoComment) {
			resetCommentInput();
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Failures are ignored, so shareInfo stays null and sharing remains unavailable.
		DuduApi.getSharePostInfo(postId, new ApiCallback() {

			@Override
			public void onSuccess(Object object) {
				loadShareInfo((String)object);
			}
			
			@Override
			public void onFailure(String msg) {
			}

			public void loadShareInfo(String responseInfo) {
				shareInfo = JsonUtils.fromJson(responseInfo, ShareInfo.class);
			}
		});
	}

	// ios:pinglunlist:啦啦啦
	private void replyToComment(String url) {
		// Removes the prefix and builds 回复@ + rest + ": ", with the cursor placed at the end; for
		// example, ios:pinglunlist:abc becomes 回复@abc: .
		url = url.replace("ios:pinglunlist:", "");
		LogUtils.log(url);
		KJEmojiFragment fragment = (KJEmojiFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
				"emoji_fragment");
		// Does nothing if the activity holds no fragment tagged emoji_fragment.
		if (fragment != null) {
			StringBuilder key = new StringBuilder();
			key.append("回复@").append(url).append(": ");
			EditText editText = fragment.getEditText();
			editText.setText(key.toString());
			editText.setSelection(key.length());
			fragment.showSoftKeyboard();
		}
	}

	/**
	 * Uses the same lookup as replyToComment, but empties the input before showing the keyboard.
	 */
	private void resetCommentInput() {
		KJEmojiFragment fragment = (KJEmojiFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
				"emoji_fragment");
		if (fragment != null) {
			StringBuilder key = new StringBuilder();
			EditText editText = fragment.getEditText();
			editText.setText(key.toString());
			editText.setSelection(key.length());
			fragment.showSoftKeyboard();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	public void onTextChanged(final Editable text) {
		// Both checks return before the wait dialog is shown, so an early exit never leaves a
		// dialog open.
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showTip(R.string.tip_network_error);
			return;
		}
		if (TextUtils.isEmpty(text)) {
			AppContext.showTip(R.string.tip_comment_content_empty);
			return;
		}
		showWaitDialog(R.string.progress_submit);
		LogUtils.log("send+content" + text.toString());
		// The wait dialog is hidden on both the success path and the failure path of this request.
		DuduApi.createGroupPostComment(postId, text.toString(), new ApiCallback() {

			@Override
			public void onSuccess(Object object) {
				commentPublished((String)object);
			}

			@Override
			public void onFailure(String msg) {
				hideWaitDialog();
				if (!StringUtils.isEmpty(msg)) {
					AppContext.showMessage(msg);
				} else {
					AppContext.showToast(R.string.comment_publish_faile);
				}
			}

			public void commentPublished(String responseInfo) {
				hideWaitDialog();
				AppContext.showTip(R.string.comment_publish_success);
				// Clears the input through the activity's emojiFragment field, not the tag lookup
				// used elsewhere, and then reloads the page so the new comment shows.
				activity.emojiFragment.clearInput();
				mWebView.loadUrl(url);
			}
		});
	}

	@Override
	public void onInputClosed() {

	}

	/**
	 * Detaches the container's child views before clearing the WebView's history and cache and
	 * destroying it; it returns early if the view was never bound.
	 */
	protected void releaseWebView() {
		if (mWebView == null) {
			return;
		}
		if (mWebView != null) {
			mContent.removeAllViews();
			mWebView.setFocusable(true);
			mWebView.removeAllViews();
			mWebView.clearHistory();
			mWebView.clearCache(true);
			mWebView.destroy();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the WebView before the superclass tear-down runs.
		releaseWebView();
		super.onDestroy();
	}

}
