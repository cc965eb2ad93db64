/*
 * Holds the logged-in IM account in one static field that the other calls read. getCurrentUser
 * looks that account up in the SDK's local user info, and getDefaultName falls back to it when the
 * app's saved user name is empty. setAccount must run before these calls for them to see an
 * account. The notification config methods build a new default config on every call.
 */
package com.belsara.dudusns.im;

import android.content.Context;
import android.text.TextUtils;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.session.UserPrefs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 当前登录的云信账号，以及默认的状态栏通知配置。
 */
public class ImAccount {

    /**
     * Shared by every caller in the process; null until setAccount is called.
     */
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static String getCurrentAccount() {
        return getAccount();
    }

    public static void setAccount(String account) {
        ImAccount.account = account;
    }

    /**
     * 当前账号的云信资料
     */
    public static NimUserInfo getCurrentUser() {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /**
     * 云信资料里没有名字时显示的名字：应用里保存的用户名，没有则用账号
     */
    public static String getDefaultName() {
        String name = UserPrefs.getInstance().getUserName();
        // A null or empty saved name gives the account, which is itself null if setAccount has not
        // run yet.
        return TextUtils.isEmpty(name) ? account : name;
    }

    public static Context getAppContext() {
        return AppContext.getInstance();
    }

    public static StatusBarNotificationConfig createNotificationConfig() {
        return new StatusBarNotificationConfig();
    }

    /**
     * Returns a new object each call, so changes made to one result are not seen by the next
     * caller.
     */
    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return createNotificationConfig();
    }
}
