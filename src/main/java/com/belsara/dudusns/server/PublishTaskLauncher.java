/*
 * Starts the publish calls for a tweet and for a group post, with one callback type that differs
 * only in the broadcast action it sends. On success it shows a toast and sends a local broadcast;
 * on failure it shows a toast that includes the server text when there is any.
 */
package com.belsara.dudusns.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;

/**
 * 发布动态和圈子帖子。发布页随即关闭，所以上传在后台完成，成功后发本地广播让列表刷新：
 * 动态 PUB_POST_SUCCESS，帖子 PUB_TIEZI_SUCCESS。
 */
public class PublishTaskLauncher {

    public static void publishTweet(Activity activity, PostBean post) {
        DuduApi.publishWeiboPost(post, new PublishCallback(activity, "android.intent.action.PUB_POST_SUCCESS"));
    }

    public static void publishPost(Activity activity, PostBean post) {
        DuduApi.uploadGroupPost(post, new PublishCallback(activity, "android.intent.action.PUB_TIEZI_SUCCESS"));
    }

    private static class PublishCallback extends ApiCallback<String> {
        private final Context context;
        private final String successAction;

        PublishCallback(Activity activity, String successAction) {
            // Keeps the application context rather than the activity, because the callback can
            // outlive the publish page that has already closed.
            this.context = activity.getApplicationContext();
            this.successAction = successAction;
        }

        @Override
        public void onSuccess(String data) {
            AppContext.showToast("发布成功");
            // A local broadcast reaches only receivers registered with LocalBroadcastManager in
            // this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(successAction));
        }

        @Override
        public void onFailure(String failInfo) {
            // A null or empty failInfo gives the plain message; otherwise the text is added after
            // a colon.
            AppContext.showToast(TextUtils.isEmpty(failInfo) ? "发布失败" : "发布失败：" + failInfo);
        }
    }
}
