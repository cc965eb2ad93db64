/*
 * Shows one forum post as a web page in a WebView, with native liking, collecting, sharing,
 * rewarding, reporting, deleting and commenting wrapped around it. initView builds the post URL
 * from postId and the session tokens, loads it, and intercepts the page's link navigations to pick
 * a reply target or open the input panel. initData loads the post's metadata and share data into
 * the post and shareInfo fields. The action callbacks read those fields and return early while
 * they are still null. Submitted text arrives through onTextChanged, which uses replyId to choose
 * between replying to a floor and adding a new floor.
 */
package com.belsara.dudusns.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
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
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Gift;
import com.belsara.dudusns.bean.PostInfo;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.bean.ShareInfo;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.listener.PlayerStateListener;
import com.belsara.dudusns.session.UrlActionHandler;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.ui.dialog.GiftDialog;
import com.tencent.stat.StatService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives bottom-bar clicks and submitted emoji-panel text from the host activity, which gets
 * this fragment as its listener in onActivityCreated.
 */
public class TieziDetailNFragment extends BaseFragment implements PlayerStateListener, OnEmojiInputListener {

    /**
     * 圈子id
     */
    private String weibaId;
    /**
     * 帖子id
     */
    private String postId;

    /**
     * Set in onActivityCreated and used without null checks by most callbacks, so those callbacks
     * depend on that step having run first.
     */
    private DetailNActivity activity;

    /**
     * Built once in initView; after a comment is posted the page is reloaded from it, which
     * returns the WebView to the post even if it had navigated elsewhere.
     */
    private String url;

    @InjectView(R.id.fl_content)
    ViewGroup mContent;
    @InjectView(R.id.webview)
    WebView mWebView;

    Handler handler = new Handler();

    /**
     * Null until getPostInfo succeeds; the menu, like, collect and reward actions do nothing while
     * it is null.
     */
    private PostInfo.AobjBean post;
    /**
     * Null until the share request parses; onShareClick is a no-op until then.
     */
    private ShareInfo shareInfo;
    //回复某条评论
    private String replyId;
    // 是否默认打开表情
    private boolean openEmojiOnLoad;

    /**
     * Only initView reads this flag, so it must be set before the view is initialised to have any
     * effect.
     */
    public void setOpenEmojiOnLoad(boolean openEmojiOnLoad) {
        this.openEmojiOnLoad = openEmojiOnLoad;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both ids stay null, and string concatenation then puts the literal
        // text "null" into the post URL.
        Bundle arguments = getArguments();
        if (arguments != null) {
            weibaId = arguments.getString("weiba_id");
            postId = arguments.getString("post_id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (DetailNActivity) getActivity();
        activity.setListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.operate_menu, menu);
        menu.findItem(R.id.operate_menu).setIcon(R.drawable.ic_more);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handle = false;
        // Consumes the overflow item and shows the popup; any other item goes to the superclass.
        if (itemId == R.id.operate_menu) {
            handle = true;
            showMoreMenu();
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    public void showMoreMenu() {
        // Before the post metadata loads there is no author id to compare, so the popup is not
        // shown at all.
        if (post != null) {
            PopupMenu menu = new PopupMenu(getContext(), getActivity().findViewById(R.id.operate_menu));
            menu.getMenuInflater().inflate(R.menu.menu_tiezi_more, menu.getMenu());
            Menu menuRoot = menu.getMenu();
            // Exactly one of report and delete stays visible: the author sees delete, everyone
            // else sees report.
            if (UserPrefs.getInstance().getUserId().equals(post.getPost_uid())) {//自己的帖子
                menuRoot.findItem(R.id.menu_report).setVisible(false);
            } else {
                menuRoot.findItem(R.id.menu_delete).setVisible(false);
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_report:
                            reportPost(post.getPost_id(), post.getPost_uid());
                            break;
                        case R.id.menu_delete:
                            deletePost();
                            break;
                    }
                    // Returns true for every item, so clicks on other entries are consumed without
                    // doing anything.
                    return true;
                }
            });
            menu.show();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView(View view) {
        setHasOptionsMenu(true);
        String token_secret = AppContext.getInstance().getTokenSecret();
        String token = AppContext.getInstance().getToken();
        // The token and secret go into the query string so the web page can identify the user; the
        // log line below masks both values.
        url = ApiClient.host + "/index.php?app=webapp&mod=Weiba&act=showPostInfo&post_id=" + postId
                + "&oauth_token=" + token
                + "&oauth_token_secret=" + token_secret;
        // The out_url flag is added only when the API base URL format begins with the same host.
        if (ApiClient.baseUrlFormat.startsWith(ApiClient.host)) {
            url += "&out_url=1";
        }
        // 日志中隐藏令牌
        LogUtils.d("t帖子url" + url.replaceAll("(oauth_token(_secret)?=)[^&]*", "$1***"));
        // Settings are applied before loadUrl so the first page load already runs with JavaScript
        // enabled.
        configureWebView();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation hides the keyboard and clears the reply target; only the
                // floor-view and storey_reply branches below set it again.
                activity.emojiFragment.hideKeyboard();
                replyId = null;
                try {
                    // Decoding first lets the marker checks match even when the page
                    // percent-encodes them.
                    String data = URLDecoder.decode(url, "UTF-8");
                    LogUtils.d("POST:" + data);

                    // A comment-list link prefills a reply instead of navigating; returning true
                    // cancels the load.
                    if (data.contains("ios:pinglunlist:")) {
                        showReplyToComment(data);
                        return true;
                    }else if (data.contains("mod=Weiba") && data.contains("act=showStoreyInfo") && data.contains("reply_id=")) {
                        //跳去查看楼层
                        Map<String, String> params = new HashMap<String, String>();
                        // For example ".../index.php?mod=Weiba&act=showStoreyInfo&reply_id=42"
                        // gives reply_id=42. Returning false lets the floor page load, and the
                        // next submit then replies to floor 42. A pair with no "=" throws, and the
                        // outer catch handles it.
                        String[] keyValues = data.split("\\?")[1].split("&");
                        for(String param : keyValues) {
                            params.put(param.split("=")[0], param.split("=")[1]);
                        }
                        replyId = params.get("reply_id");
                        return false;
                    }else if(data.startsWith(ApiClient.host + "/{")){
                        // The JSON is cut from the first "{" to the last "}", so host +
                        // "/{\"action\":\"storey_reply\",\"reply_id\":\"7\"}" yields that object
                        // with reply_id 7.
                        String jsonData = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
                        try{
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // storey_reply selects the floor and opens the input panel; any other
                            // action is passed to UrlActionHandler.
                            if("storey_reply".equals(jsonObject.optString("action"))){
                                replyId = jsonObject.getString("reply_id");
                                activity.showEmojiKeyboard();
                                return true;
                            }else{
                               return UrlActionHandler.handleAction(data,getActivity(),mWebView);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            return UrlActionHandler.handleAction(data,getActivity(),mWebView);
                        }
                    }else {
                        return UrlActionHandler.handleAction(data, getActivity(), mWebView);
                    }
                }catch (Exception e){
                    StatService.reportException(AppContext.getInstance(),e);
                    e.printStackTrace();
                }

                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Mirrors the page title into the action bar, skipped when mActivity is null.
                if(mActivity != null) {
                    mActivity.setActionBarTitle(title);
                }
            }
        });
        mWebView.loadUrl(url);
        // Opening the panel here empties the input and shows the keyboard as the page starts
        // loading.
        if (openEmojiOnLoad) {
            openEmojiPanel();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Fills the post field and the activity's counters and icons; on failure nothing changes
        // and post stays null.
        DuduApi.getPostInfo(postId, new ApiCallback() {
            @Override
            public void onSuccess(Object apiResult) {
                parseResponse((String)apiResult);
            }

            @Override
            public void onFailure(String response) {
            }

            public void parseResponse(String response){
                PostInfo postResponse;
                try {
                    // A malformed response returns early without touching the UI.
                    postResponse = JSON.parseObject(response, PostInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (postResponse == null || postResponse.getAobj() == null) {
                    return;
                }
                post = postResponse.getAobj();
                // Counts are shown through string concatenation, so whatever the bean holds is
                // displayed as text.
                activity.upText.setText(""+post.getDigg_count());
                activity.commentText.setText(""+post.getReply_count());

                // Only the value 1 means liked or collected; any other value shows the empty icon.
                if(post.getIs_digg() == 1) {
                    activity.upIcon.setImageResource(R.drawable.ic_yizan);
                }else{
                    activity.upIcon.setImageResource(R.drawable.ic_weizan);
                }
                if(post.getIs_collect() == 1) {
                    activity.collectIcon.setImageResource(R.drawable.ic_yishoucang);
                }else{
                    activity.collectIcon.setImageResource(R.drawable.ic_weishoucang);
                }

                // Rebuilds the options menu now that post is available for the more menu.
                mActivity.invalidateOptionsMenu();
            }
        });

        // This request is independent of the post-info request; sharing stays inert until it
        // parses.
        DuduApi.getSharePostInfo(postId, new ApiCallback() {
            @Override
            public void onSuccess(Object apiResult) {
                parseResponse((String)apiResult);
            }

            @Override
            public void onFailure(String response) {
            }

            public void parseResponse(String response){
                shareInfo = JsonUtils.fromJsonSafe(response, ShareInfo.class);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // The page depends on scripts, and the annotation silences the lint warning about enabling
        // them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private void showReplyToComment(String data) {
        // Removes the marker and wraps the rest in a reply prefix: "ios:pinglunlist:Tom" becomes
        // "回复@Tom: ", with the cursor placed after its 8 characters.
        String comment = data.replace("ios:pinglunlist:","");
        LogUtils.e(comment);
        KJEmojiFragment emojiFragment = (KJEmojiFragment)
                getActivity().getSupportFragmentManager().findFragmentByTag("emoji_fragment");
        if (emojiFragment != null) {
            StringBuilder msg = new StringBuilder();
            msg.append("回复@").append(comment).append(": ");
            EditText editText = emojiFragment.getEditText();
            editText.setText(msg.toString());
            editText.setSelection(msg.length());
            emojiFragment.showSoftKeyboard();
        }
    }

    private void openEmojiPanel() {
        KJEmojiFragment emojiFragment = (KJEmojiFragment)
                getActivity().getSupportFragmentManager().findFragmentByTag("emoji_fragment");
        if (emojiFragment != null) {
            // The empty builder clears any draft and puts the cursor at 0 before the keyboard is
            // shown.
            StringBuilder msg = new StringBuilder();
            EditText editText = emojiFragment.getEditText();
            editText.setText(msg.toString());
            editText.setSelection(msg.length());
            emojiFragment.showSoftKeyboard();
        }
    }

    /**
     * 举报帖子
     */
    private void reportPost(final String postId, final String postUid) {
        // With no network, a toast is shown and no dialog opens.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastShort(R.string.error_view_network_error_click_to_refresh);
        } else {
            // The tapped entry's text from this array is sent as the report reason, picked by list
            // position.
            final String[] reportTypes = AppContext.getInstance().getResources()
                    .getStringArray(R.array.report_type);
            final ActionDialog dialog = CommonDialogs.createSelectDialog(
                    mActivity);
            dialog.setItems(reportTypes, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    DuduApi.reportPost(postId,postUid, reportTypes[position], new ApiCallback() {
                        @Override
                        public void onSuccess(Object apiResult) {
                            parseResponse((String)apiResult);
                        }

                        @Override
                        public void onFailure(String response) {
                            // Both outcomes dismiss the dialog; failure shows the server's
                            // message, or a fixed fallback when it is empty.
                            dialog.dismiss();
                            if(!StringUtils.isEmpty(response)){
                                AppContext.showToastShort(response);
                            }else{
                                AppContext.showToastShort("举报失败");
                            }
                        }
                        public void parseResponse(String response){
                            ResultBean resultBean = JsonUtils.fromJsonSafe(response, ResultBean.class);
                            dialog.dismiss();
                            AppContext.showToastShort(resultBean.getInfo());
                        }
                    });
                }
            });

            // Cancel only closes the selection dialog; nothing is sent.
            dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * 删除帖子
     */
    private void deletePost() {
        // Deletes by the fragment's postId argument rather than the loaded post's id; the result
        // toast shows the response's msg field.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastShort(R.string.error_view_network_error_click_to_refresh);
        } else {
            DuduApi.deleteDenounce(postId,new ApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    parseResponse((String)apiResult);
                }

                @Override
                public void onFailure(String response) {
                    if(!StringUtils.isEmpty(response)){
                        AppContext.showToastShort(response);
                    }else{
                        AppContext.showToastShort("删除动态失败");
                    }
                }

                public void parseResponse(String response){
                    ResultBean resultBean = JsonUtils.fromJsonSafe(response,ResultBean.class);
                    AppContext.showToastShort(resultBean.msg);
                }
            });
        }
    }

    @Override
    public void onTextChanged(Editable content) {
        // This is the submit path for the input panel; with no network nothing is sent and the
        // draft is kept.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastShort(R.string.tip_network_error);
            return;
        }

        // The wait dialog opens before a branch is chosen. Each branch hides it either at once
        // (empty text) or in both request callbacks.
        showWaitDialog(R.string.progress_submit);
        LogUtils.e("send+content"+content.toString());
        // Branches are tried in order. Attached images upload with the text, even empty text, and
        // ignore replyId. Otherwise empty text is rejected. Otherwise a set replyId replies to
        // that floor. Otherwise a new floor is added to the post.
        if (activity.getImageAdapter() != null && activity.getImageAdapter().getItems() != null && activity.getImageAdapter().getItems().size() > 0) {
            //回复帖子

            DuduApi.uploadCommentImages(postId, content == null ? "" : content.toString(),activity.getImageAdapter().getItems(),new ApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    parseResponse((String)apiResult);
                }

                @Override
                public void onFailure(String response) {
                    hideWaitDialog();
                    // Failure shows the server text, or the generic failure string when the
                    // response is empty.
                    if(!StringUtils.isEmpty(response)){
                    AppContext.showToast(response);
                    }else{
                        AppContext.showToast(R.string.comment_publish_faile);
                    }
                }

                // On success the post URL is loaded again so the new comment appears.
                public void parseResponse(String response) {
                    hideWaitDialog();
                    AppContext.showToastShort(R.string.comment_publish_success);
                   activity.emojiFragment.hideKeyboard();
                    // 发送成功，刷新评论列表
                    mWebView.loadUrl(url);
                }
            });
        }else if(TextUtils.isEmpty(content)){
            AppContext.showToastShort(R.string.tip_comment_content_empty);
            hideWaitDialog();
        }else if(!TextUtils.isEmpty(replyId)){
            // replyId comes from the page's floor link or its storey_reply action.
            DuduApi.addStoreyReply(replyId,content.toString(),new ApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    parseResponse((String)apiResult);
                }

                @Override
                public void onFailure(String response) {
                    hideWaitDialog();
                    if(!StringUtils.isEmpty(response)){
                    AppContext.showToast(response);
                    }else{
                        AppContext.showToast(R.string.comment_publish_faile);
                    }
                }

                // Unlike the other branches, this reloads the current page, which may be the floor
                // page, instead of returning to the post URL.
                public void parseResponse(String response) {
                    hideWaitDialog();
                    AppContext.showToastShort(R.string.comment_publish_success);
                    activity.emojiFragment.hideKeyboard();
                    // 发送成功，刷新评论列表
                    mWebView.reload();
                }
            });
        } else {
            //回复帖子
            DuduApi.addPostStorey(postId, content.toString(),new ApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    // Success handling mirrors the image branch: hide the dialog, toast, hide the
                    // keyboard and load the post URL.
                    parseResponse((String)apiResult);
                }

                @Override
                public void onFailure(String response) {
                    hideWaitDialog();
                    if(!StringUtils.isEmpty(response)){
                    AppContext.showToast(response);
                    }else{
                        AppContext.showToast(R.string.comment_publish_faile);
                    }
                }

                public void parseResponse(String response) {
                    hideWaitDialog();
                    AppContext.showToastShort(R.string.comment_publish_success);
                    activity.emojiFragment.hideKeyboard();
                    // 发送成功，刷新评论列表
                    mWebView.loadUrl(url);
                }
            });
        }
    }
    /**
     * Detaches the WebView from its container first, then clears history and cache and destroys
     * it.
     */
    protected void releaseWebView() {
        if(mWebView != null){
            if (mWebView != null) {
                // 先解除布局和webview的关联，然后再释放webview资源
                mContent.removeAllViews();
                mWebView.setFocusable(true);
                mWebView.removeAllViews();
                mWebView.clearHistory();
                mWebView.clearCache(true);
                // Destroy the internal state of the WebView
                mWebView.destroy();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the superclass tears the fragment down.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onInputClosed() {

    }

    @Override
    public void onCommentClick() {
        // Opens the input without touching replyId, so an earlier floor selection still applies.
        activity.showEmojiKeyboard();
    }

    @Override
    public void onDiggClick() {
        // Updates the like state optimistically and rolls it back only if the request fails.
        activity.hideEmojiKeyboard();
        if (post == null) {
            return;
        }
        // Example: is_digg 1 and count "10" sends an unlike (false), and locally the state becomes
        // 0 and "9". If it fails, is_digg still equals newDigg 0, so it is restored to 1 and 9 + 1
        // = 10.
        final int newDigg = post.getIs_digg() == 1 ? 0 : 1;
        DuduApi.diggPost(post.getIs_digg() != 1, post.getPost_id(), new ApiCallback() {
            @Override
            public void onSuccess(Object apiResult) {
                parseResponse((String)apiResult);
            }

            public void parseResponse(String response){
                LogUtils.e("onSuccess:"+response);
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e("onFailure:"+response);
                // The rollback applies only while the state still matches this request's target,
                // so it leaves a state changed by a later tap alone.
                if (post != null && post.getIs_digg() == newDigg) {
                    int count = Integer.valueOf(post.getDigg_count()) + (newDigg == 1 ? -1 : 1);
                    post.setIs_digg(1 - newDigg);
                    post.setDigg_count(String.valueOf(count));
                    activity.upIcon.setImageResource(newDigg == 1 ? R.drawable.ic_weizan : R.drawable.ic_yizan);
                    activity.upText.setText(post.getDigg_count());
                }
            }
        });
        // The count is stored as a string; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        int diggCount = Integer.valueOf(post.getDigg_count());
        if (post.getIs_digg() == 1) {
            post.setIs_digg(0);
            activity.upIcon.setImageResource(R.drawable.ic_weizan);
            diggCount--;
            post.setDigg_count(String.valueOf(diggCount));
        } else {
            post.setIs_digg(1);
            activity.upIcon.setImageResource(R.drawable.ic_yizan);
            diggCount++;
            post.setDigg_count(String.valueOf(diggCount));
        }
        activity.upText.setText(post.getDigg_count());
    }

    @Override
    public void onCollectClick() {
        activity.hideEmojiKeyboard();
        // Without a login the user is sent to the login screen and nothing changes locally.
        if (!AppContext.getInstance().isLogin()) { // 未登录先去登录
            Navigator.startLoginActivity(activity,true);
        } else {
            if (post == null) {
                return;
            }
            // The previous value is captured so a failed request can restore exactly that state
            // and icon.
            final int oldCollect = post.getIs_collect();
            final int newCollect = oldCollect == 1 ? 0 : 1;
            DuduApi.collectPost(post.getIs_collect() != 1,post.getPost_id(), new ApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    parseResponse((String)apiResult);
                }

                @Override
                public void onFailure(String response) {
                    LogUtils.e("onFailure:"+response);
                    // Restores only if no later tap has already changed the collect state.
                    if (post != null && post.getIs_collect() == newCollect) {
                        post.setIs_collect(oldCollect);
                        activity.collectIcon.setImageResource(oldCollect == 1 ? R.drawable.ic_yishoucang : R.drawable.ic_weishoucang);
                    }
                }

                public void parseResponse(String response){
                    LogUtils.e("onSuccess:"+response);
                }
            });

            if(post.getIs_collect() == 1) {
                post.setIs_collect(0);
                activity.collectIcon.setImageResource(R.drawable.ic_weishoucang);
            }else{
                post.setIs_collect(1);
                activity.collectIcon.setImageResource(R.drawable.ic_yishoucang);
            }
        }
    }

    @Override
    public void onShareClick() {
        activity.hideEmojiKeyboard();
        // Sharing needs both the share response and its inner info object; otherwise the click is
        // ignored.
        if(shareInfo != null){
            ShareInfo.Info info = shareInfo.getAobj();
            if(info != null){
                ShareHelper.showShareDialog(mActivity,info.getWeixin_title(),info.getWeixin_desc(),info.getWeixin_pic(),info.getWeixin_url());
            }
        }
    }

    /**
     * 打赏
     */
    @Override
    public void onRewardClick() {
        activity.hideEmojiKeyboard();
        if (post == null) {
            return;
        }
        final Bundle args = new Bundle();
        // The dialog receives the post author as recipient and postId as the owning id; a
        // non-numeric postId makes Integer.valueOf throw.
        args.putInt("GIFT_TYPE", 7);
        args.putString("user_id", post.getPost_uid());
        args.putInt("BELONG_ID", Integer.valueOf(postId));
        GiftDialog dlg = new GiftDialog(activity, new GiftDialog.OnGiftSentListener() {
            @Override
            public void onGiftSent(Gift gift, int count, String msg) {
                try {
                    // The gift result is read as JSON, and its "msg" is shown when present; a
                    // missing key or an unparsable body shows the default success text.
                    JSONObject jsonObject = new JSONObject(msg);
                    AppContext.showToastShort(jsonObject.optString("msg", "赠送礼物成功"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToastShort("赠送礼物成功");
                }

                // The page is reloaded after a gift so it reflects the reward.
                mWebView.reload();
            }
        }, args);
        dlg.show();
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * webview后退
     */
    @Override
    public boolean onBackPressed() {
        // Back steps through the WebView's history first; only on its first page does it finish
        // the activity, and it still returns the superclass result.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        activity.finish();
        return super.onBackPressed();
    }
}
