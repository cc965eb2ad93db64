/*
 * Shows one guide as a series of chapter web pages. initData fetches the guide, stores it in
 * strategy and loads the first chapter. loadChapter builds each chapter URL, updates chapterId and
 * the 1-based chapterPosition, and points the WebView at it. The drawer catalog, pull-to-refresh
 * (previous chapter) and load-more (next chapter) all move between chapters through loadChapter,
 * while a sub-title tap inside the current chapter jumps there with a JavaScript anchor call.
 * Handlers that need guide data do nothing until strategy is set, and the collect action toggles
 * its state optimistically and rolls back on failure.
 */
package com.belsara.dudusns.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.adapter.StrategyCatalogAdapter;
import com.belsara.dudusns.bean.Strategy;
import com.belsara.dudusns.bean.StrategyResult;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.fragment.StrategyCommentFragment;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.im.session.ChatSessionHelper;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.widget.PullToRefreshLayout;

import java.util.List;
import java.util.Locale;

/**
 * 攻略详情
 */

public class StrategyDetialActivity extends BaseActivity implements StrategyCatalogAdapter.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Renders the catalog label as the current chapter over the total, e.g. chapter 2 of 7 gives
     * "2/7".
     */
    private final String pageFormat = "%d/%d";

    @InjectView(R.id.webview)
    WebView mWebView;

    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.refresh_layout)
    PullToRefreshLayout mRefreshLayout;

    @InjectView(R.id.tv_catalog)
    TextView mTvCatalog;

    @InjectView(R.id.tv_comment)
    TextView mTvComment;

    @InjectView(R.id.dayi)
    View chatView;

    @InjectView(R.id.dayi_img)
    ImageView chatImg;

    @InjectView(R.id.dayi_text)
    TextView chatTv;

    @InjectView(R.id.tuijain)
    View tjView;

    @InjectView(R.id.tuijian_img)
    ImageView tjImg;

    @InjectView(R.id.tuijian_text)
    TextView tjTv;


    private String guideId;//攻略id
    private String chapterId;// 当前章节id
    /**
     * 1-based: loadChapter stores index plus one, so chapter index 0 shows as 1, and onRefresh and
     * onLoadMore derive the neighbouring 0-based indexes from it.
     */
    private int chapterPosition;//当前章节
    /**
     * Null until the guide request succeeds with a column list; the menu, click and pull handlers
     * check it before use.
     */
    private Strategy strategy;

    private String currentUrl;

    private StrategyCatalogAdapter catalogAdapter;


    /**
     * Launch helper; the id travels under the STRATEGY_ID extra, which init reads back into
     * guideId.
     */
    public static void start(Context context, String strategyId) {
        context.startActivity(new Intent(context, StrategyDetialActivity.class).putExtra("STRATEGY_ID", strategyId));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy_detial;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        guideId = getIntent().getStringExtra("STRATEGY_ID");
    }

    @Override
    public void initView() {
        // Sets up the catalog list, then the WebView clients and settings, then the pull listener;
        // catalog taps arrive in onItemClick.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        catalogAdapter = new StrategyCatalogAdapter();
        mRecyclerview.setAdapter(catalogAdapter);
        catalogAdapter.setOnItemClickListener(this);

        configureWebView(mWebView);

        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_strategy_detial, menu);
        // The collect item uses a custom action view, so its clicks go to this activity's onClick
        // rather than to onOptionsItemSelected.
        menu.findItem(R.id.menu_collect).getActionView().setOnClickListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (strategy != null) {
            // This runs again after invalidateOptionsMenu in the guide callback, marking the
            // collect view selected only when isCollect is 1.
            menu.findItem(R.id.menu_collect).getActionView().setSelected(strategy.isCollect() == 1);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                LogUtils.log("menu_share");
                // Sharing is silently skipped before the guide loads, but the item is still
                // reported as handled.
                if (strategy != null) {
                    ShareHelper.showShareDialog(this, strategy.getWeixin_title(), strategy.getWeixin_desc(), strategy.getWeixinPic(), strategy.getWeixin_url());
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        DuduApi.getGuideInfo(guideId, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                handleStrategyResponse((String) object);
            }

            /**
             * 获取攻略详情
             * @param object
             */
            public void handleStrategyResponse(String object) {
                StrategyResult result = JsonUtils.fromJsonSafe(object, StrategyResult.class);
                // A missing layer means there is no chapter list to page through, so the catalog
                // label is hidden and strategy stays null.
                if (result == null || result.getData() == null || result.getData().getColumn() == null) {
                    mTvCatalog.setVisibility(View.GONE);
                    return;
                }

                List<Strategy.Title> column = result.getData().getColumn();
                catalogAdapter.setTitles(column);
                strategy = result.getData();
                if (strategy != null) {
                    // Forces onPrepareOptionsMenu to run again so the collect view reflects the
                    // fetched isCollect value.
                    invalidateOptionsMenu();
                }
                // loadChapter dereferences strategy, so it can only run after the assignment
                // above; -1 means no child_title parameter.
                loadChapter(0, -1);//加载第1章
                ImageLoader.getInstance().displayImage(result.getData().getRecommend_img(), tjImg, ImageOptions.avatarOptions);
                ImageLoader.getInstance().displayImage(result.getData().getService_img(), chatImg, ImageOptions.avatarOptions);
                tjTv.setText(result.getData().getRecommend_name());
                chatTv.setText(result.getData().getService_name());

                // Without a recommend name the recommendation entry is hidden; the service entry
                // stays visible either way.
                if (TextUtils.isEmpty(result.getData().getRecommend_name())) {
                    tjView.setVisibility(View.GONE);
                }
            }

            // Failures are ignored, leaving strategy null, so the page stays empty and the guarded
            // handlers do nothing.
            @Override
            public void onFailure(String errMsg) {

            }
        });
    }


    /**
     * 加载章节的webview
     *
     * @param chapterIndex 章节位置
     * @param childIndex   字标题位置
     */
    private void loadChapter(int chapterIndex, int childIndex) {
        List<Strategy.Title> column = strategy.getColumn();
        // An empty chapter list leaves nothing to show, so the activity shows a toast and closes.
        if (column == null || column.isEmpty()) {
            AppContext.showToast("攻略不存在");
            finish();
            return;
        }
        Uri.Builder builder = Uri.parse(ApiClient.guideUrl).buildUpon();

        // chapterIndex must lie within column: callers pass 0, a neighbour already checked against
        // the bounds, or an index looked up in column.
        chapterId = column.get(chapterIndex).getChapter_id();
        // Each chapter URL carries the guide id, the chapter id and the user's OAuth token pair
        // read from UserPrefs as query parameters.
        builder.appendQueryParameter("guide_id", guideId)
                .appendQueryParameter("chapter_id", chapterId)
                .appendQueryParameter("oauth_token", UserPrefs.getInstance().getOauthToken())
                .appendQueryParameter("oauth_token_secret", UserPrefs.getInstance().getOauthTokenSecret());

        if (childIndex >= 0) {
            // childIndex is a sub-title number from the catalog: e.g. 3 appends child_title=3,
            // while the -1 used for whole-chapter loads adds nothing.
            builder.appendQueryParameter("child_title", childIndex + "");
        }
        // e.g. loading index 1 of a 5-chapter guide sets chapterPosition to 2 and the label to
        // "2/5".
        chapterPosition = chapterIndex + 1;
        mTvCatalog.setText(String.format(Locale.getDefault(), pageFormat, chapterPosition, column.size()));
        int commentCount = strategy.getCommentCount();
        // With zero comments the label keeps whatever text it already has.
        if (commentCount > 0) {
            mTvComment.setText(String.format(getString(R.string.strategy_comment_bracket), commentCount));
        }

        currentUrl = builder.toString();
        mWebView.loadUrl(currentUrl);
    }

    /**
     * Configures WebView for the guide, main WebView
     */
    @SuppressWarnings("deprecation")
    public void configureWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Links on the guide's own host stay in this WebView, and
                                         // any other host is handed to an external app; returning
                                         // true in both cases stops the WebView from also loading
                                         // the URL by itself.
                                         if (isGuideHost(url)) {
                                             view.loadUrl(url);
                                         } else {
                                             openExternally(url);
                                         }
                                         return true;

                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         // the page url carries the oauth token, so only the chapter is logged
                                         LogUtils.log("onPageFinished:" + chapterId);
                                         // Ends the pull layout's pending state after every page
                                         // load, including chapters loaded from onRefresh and
                                         // onLoadMore.
                                         mRefreshLayout.finishLoad(3);
                                     }
                                 }
        );

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {

                // Alerts are only logged, then handled by the default WebChromeClient behaviour.
                LogUtils.log("onJsAlert");

                return super.onJsAlert(view, url, message, result);
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled for the javascript:anchor(...) call in onItemClick to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Caching is off both here and for the app cache, so every chapter load fetches the page
        // again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAppCacheEnabled(false);
        settings.setLoadWithOverviewMode(true);
    }

    private boolean isGuideHost(String url) {
        String guideHost = Uri.parse(ApiClient.guideUrl).getHost();
        String host = Uri.parse(url).getHost();
        // Hosts are compared case-insensitively; if the configured guide URL has no host every
        // link counts as external, and a link with no host never matches.
        return guideHost != null && guideHost.equalsIgnoreCase(host);
    }

    private void openExternally(String url) {
        try {
            // When no app can handle the link, the exception is caught and only logged, so the tap
            // does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.log("no activity to open link");
        }
    }

    @Override
    @OnClick({R.id.tv_catalog, R.id.tv_comment, R.id.iv_chat,R.id.iv_quanzi, R.id.dayi,R.id.tuijain})
    public void onClick(final View view) {
        // Dispatches taps from the injected views and from the collect action view; actions that
        // need guide data wait until strategy is set.
        switch (view.getId()) {
            case R.id.cb_collect:
                LogUtils.log("cb_collect");
                if (strategy != null) {
                    toggleCollect(view);
                }
                break;

            // The chat icon and the service entry both open a chat session with the guide's
            // service id.
            case R.id.iv_chat:
            case R.id.dayi:
                if (strategy != null) {
                    ChatSessionHelper.openSession(this, strategy.getService_id());
                }
                break;
            case R.id.iv_quanzi:
            // Both entries open the WEIBAVIEWPAGER page with the guide's weiba id under QUANZI_ID.
            case R.id.tuijain:
                if(strategy!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("QUANZI_ID", strategy.getWeiba_id());
                    Navigator.startSimpleBackActivityWithArgs(this, PageType.WEIBAVIEWPAGER, bundle);
                }
                break;
            case R.id.tv_catalog:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.tv_comment:
                LogUtils.log("tv_comment");
                // Comments are keyed by guideId alone, so this works even before strategy is
                // loaded.
                StrategyCommentFragment.start(StrategyDetialActivity.this, guideId);
                break;
        }
    }

    private void toggleCollect(final View view) {
        // Offline taps are rejected before the view changes, so nothing needs to be rolled back.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error);
            return;
        }

        // The view is flipped first and disabled until onFinish, so repeated taps cannot send
        // overlapping requests.
        view.setSelected(!view.isSelected());
        view.setEnabled(false);
        // Asks for the opposite of the stored state: isCollect 1 sends false, and any other value
        // sends true.
        DuduApi.collectGuide(strategy.isCollect() == 1 ? false : true, guideId, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                onCollectSuccess((String) object);
            }

            public void onCollectSuccess(String object) {
                // The stored state follows the view, which already holds the new selection, so the
                // next toggle sends the reverse request.
                strategy.setIsCollect(view.isSelected() ? 1 : 0);
            }

            @Override
            public void onFailure(String errMsg) {
                AppContext.showToast(TextUtils.isEmpty(errMsg) ? getString(R.string.error_view_network_error) : errMsg);
                // Reverts the optimistic flip so the view again matches the unchanged stored
                // state.
                view.setSelected(!view.isSelected());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.setEnabled(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            mDrawerLayout.removeAllViews();
            mWebView.setFocusable(true);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }

    @Override
    public void onItemClick(int position, long id) {
        mDrawerLayout.closeDrawers();
        Strategy.Title title = catalogAdapter.getItem(position);
        List<Strategy.Title> column = strategy.getColumn();
        // The adapter item may be a sub-title that is not itself an element of column, in which
        // case indexOf returns -1.
        int chapterIndex = column.indexOf(title);
        String chapter_id = title.getChapter_id();
        // A title in another chapter loads that chapter with the title's number as child_title; a
        // title in the current chapter does not reload the page.
        if (!chapter_id.equals(chapterId)) {
            if (chapterIndex < 0) {
                int index = 0;
                // Falls back to the column entry with the same chapter id; with no break the last
                // match wins, and with no match index 0 is used.
                for (int i = 0; i < column.size(); i++) {
                    if (column.get(i).getChapter_id().equals(chapter_id)) {
                        index = i;
                    }
                }
                chapterIndex = index;
            }
            loadChapter(chapterIndex, title.getNum());
        }

        // loadChapter has already updated chapterId, so a non-grade-1 title from another chapter
        // also reaches this call right after its chapter starts loading; within the current
        // chapter it scrolls through the page's anchor function without reloading.
        if (title.getGrade() != 1 && chapter_id.equals(chapterId)) {//标题
            mWebView.loadUrl("javascript:anchor('" + title.getNum() + "')");
        }


    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pulling before the guide loads just ends the gesture.
        if (strategy == null || strategy.getColumn() == null) {
            mRefreshLayout.finishLoad(0);
        } else {
            // Pulling down moves to the previous chapter: chapterPosition 3 (index 2) loads index
            // 1, and on the first chapter there is nothing before it.
            if (chapterPosition - 1 == 0) {
                mRefreshLayout.finishRefresh(2);
            } else {
                loadChapter(chapterPosition - 2, -1);
            }
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (strategy == null || strategy.getColumn() == null) {
            mRefreshLayout.finishLoad(0);
        } else {
            // Loading more moves to the next chapter: with 5 chapters and chapterPosition 2, index
            // 2 is loaded, and at position 5 there is no next chapter.
            if (chapterPosition == strategy.getColumn().size()) {
                mRefreshLayout.finishLoad(2);
            } else {
                loadChapter(chapterPosition, -1);
            }
        }
    }

}
