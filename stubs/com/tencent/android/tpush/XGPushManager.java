// Stand-in for the Tencent XG push SDK: no push server; registration always succeeds locally.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class XGPushManager {

    private static String token;

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    /**
     * 注册成功时把本机 token 交给回调（如有）。
     */
    public static synchronized void registerPush(Context context, XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    /**
     * 没有推送服务，Activity 不会由通知点击启动，始终返回 null。
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
