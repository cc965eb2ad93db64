// Replacement for the NIM SDK's NIMClient: in memory, for this app's own use.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;

import java.util.HashMap;
import java.util.Map;

/**
 * 入口：按类取服务单例（服务都在内存里工作），通知开关和状态栏通知配置。
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig notificationConfig;

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no such service: " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /**
     * Only records the flag here, unlike the SDK, which turns notifications on or off.
     */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    /**
     * Likewise only stored, not applied.
     */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).getStatus();
    }

    /**
     * 当前登录的帐号，未登录为null
     */
    public static String getCurrentAccount() {
        return getService(AuthService.class).getAccount();
    }

    /**
     * 回调和通知都在主线程（主Looper）上执行
     */
    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
