/*
 * Holds no state and forwards each call to Navigator: WebView setup, two ways to open a
 * LivePageType page after converting it with getPageType, and a topic list opened as
 * PageType.POST.
 */
package com.belsara.dudusns.util;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.LivePageType;
import com.belsara.dudusns.ui.PageType;

/**
 * 页面跳转：与helper.Navigator做同样的事，转交给Navigator
 */
public class AppNavigator {

    public static void initWebView(Activity activity, WebView webView) {
        Navigator.setupWebView(activity, webView);
    }

    public static void showPage(Activity activity, LivePageType pageType, Bundle args) {
        Navigator.startSimpleBackActivityWithArgs(activity, pageType.getPageType(), args);
    }

    /**
     * 发布页（TWEET_PUB）由TweetActivity显示
     */
    public static void openPage(Activity activity, LivePageType pageType, Bundle args) {
        Navigator.startTweetActivity(activity, pageType.getPageType(), args);
    }

    /**
     * 话题：标题为话题名的动态列表（SimpleBackActivity把BUNDLE_TOPIC_TYPE设为PostFragment的标题）
     */
    public static void showTopicDetail(String name, String count, String topicId, Activity activity) {
        // The parameter order (name, count, topicId) differs from the order the bundle is filled
        // in; swapping count and topicId at a call site goes unnoticed because both are strings.
        Bundle args = new Bundle();
        args.putString("BUNDLE_TOPIC_TYPE", name);
        args.putString("topic_id", topicId);
        args.putString("count", count);
        Navigator.startSimpleBackActivityWithArgs(activity, PageType.POST, args);
    }
}
