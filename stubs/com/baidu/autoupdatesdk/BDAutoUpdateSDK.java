// Stand-in for the Baidu auto-update SDK: there is no update server, so every check answers "no update".
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

    /**
     * 检查更新：回调在主线程收到 (null, null)，即没有新版本。
     */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    /**
     * 没有可下载的安装包，下载总是失败。
     */
    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(new IllegalStateException("no update package"), "no update package");
            }
        });
    }

    /**
     * 没有下载过安装包，无可安装。
     */
    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
