/*
 * Keeps the running Application in a static field set in onCreate, so getInstance, context,
 * getContext and getAppContext return the same object, or null before onCreate has run.
 * getPackageInfo reads this package's info and returns an empty PackageInfo on
 * NameNotFoundException. handleUnauthorized does nothing here and is left for a subclass to
 * override.
 */
package com.belsara.dudusns.dudu_library.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用基类：全局实例与上下文、偏好文件名、包信息，以及登录失效(403)的处理入口。
 */
public class BaseApplication extends Application {

    public static String prefsName = "dudu_info";

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context context() {
        return instance;
    }

    public static Context getContext() {
        return context();
    }

    public static Context getAppContext() {
        return context();
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /** 未登录或登录失效时由 ApiClient 调用；activity 可能为 null。 */
    public void handleUnauthorized(Activity activity) {
    }
}
