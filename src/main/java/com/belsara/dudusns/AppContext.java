/*
 * Sets up app-wide services at process start and serves as the shared entry point for login state,
 * draft and refresh-time storage, cache clearing and toasts. onCreate stores the singleton and
 * initializes the HTTP client, the image loader and push registration. If an OAuth token is
 * stored, it then logs back in to the IM service with the saved user id and token and starts
 * building the IM data cache. Login state is read from UserPrefs on every call rather than kept
 * here. Static helpers read and write the preferences file named by prefsName, and the toast
 * helpers need onCreate to have run.
 */
package com.belsara.dudusns;

import android.app.Activity;
import android.widget.Toast;

import com.belsara.dudusns.dudu_library.LoginNavigator;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.base.BaseApplication;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.session.UserPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

/**
 * 全局应用：网络、图片加载、推送的初始化，登录状态与令牌，草稿与刷新时间，以及全局提示。
 */
public class AppContext extends BaseApplication {

    /**
     * Copied from the inherited prefsName when this class is initialized, so later changes to
     * prefsName are not reflected here.
     */
    public static final String PREF_NAME = prefsName;

    /**
     * Set in onCreate; static helpers such as showToast check it for null and do nothing before
     * then.
     */
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The HTTP client must be installed here, before any request helper posts through
        // ApiClient.
        ApiClient.init(new AsyncHttpClient());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        XGPushManager.registerPush(this);
        // 已登录时恢复云信登录
        if (isLogin()) {
            UserPrefs prefs = UserPrefs.getInstance();
            // The IM password comes from UserPrefs.getToken, which is UserPrefs' own getter;
            // AppContext.getToken below instead returns the OAuth token.
            NIMClient.getService(AuthService.class).login(new LoginInfo(prefs.getUserId(), prefs.getToken()));
            ImAccount.setAccount(prefs.getUserId());
            DataCacheManager.buildDataCacheAsync();
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Logged in means only that the stored OAuth token is non-empty: a null or "" token gives
     * false, and no server check is made.
     */
    public boolean isLogin() {
        return !android.text.TextUtils.isEmpty(getOauthToken());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getOauthToken() {
        return UserPrefs.getInstance().getOauthToken();
    }

    public String getOauthTokenSecret() {
        return UserPrefs.getInstance().getOauthTokenSecret();
    }

    /**
     * Both token getters here are plain aliases of the OAuth pair, so code calling getToken or
     * getTokenSecret gets the OAuth values.
     */
    public String getToken() {
        return getOauthToken();
    }

    public String getTokenSecret() {
        return getOauthTokenSecret();
    }

    public void logout() {
        clearLoginInfo();
    }

    /** 退出登录：云信登出并清除登录信息 */
    public void clearLoginInfo() {
        // The IM session ends and ImAccount is reset before UserPrefs is cleared, and isLogin
        // reads the cleared prefs from then on.
        NIMClient.getService(AuthService.class).logout();
        ImAccount.setAccount(null);
        UserPrefs.getInstance().clear();
    }

    public void clearUserData() {
        clearAppCache();
        // Clears every entry of the prefsName file, including drafts and refresh times written by
        // the helpers below; commit writes synchronously before returning.
        getSharedPreferences(prefsName, MODE_PRIVATE).edit().clear().commit();
    }

    public void clearAppCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        deleteFiles(getCacheDir());
    }

    private static void deleteFiles(File dir) {
        // Works depth first: listFiles returns null for a plain file, which ends the recursion,
        // and each directory is emptied before its own delete so that the delete can succeed. The
        // directory passed in is emptied but not removed.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFiles(file);
            file.delete();
        }
    }

    /** 登录失效：清除登录信息并回到登录页。 */
    @Override
    public void handleUnauthorized(Activity activity) {
        logout();
        // Falls back to the application context when no activity is given.
        LoginNavigator.navigateToLogin(activity != null ? activity : this, true);
    }

    public static String getDraft() {
        // The draft is a single string under one key; with nothing saved it returns "".
        return SharedPrefs.get("KEY_DRAFT", "", prefsName);
    }

    public static void setDraft(String draft) {
        SharedPrefs.put("KEY_DRAFT", draft, prefsName);
    }

    public static String getRefreshTime(String key) {
        // Refresh times are stored as plain strings under the caller's key and read back as ""
        // when absent.
        return SharedPrefs.get(key, "", prefsName);
    }

    public static void setRefreshTime(String key, String value) {
        SharedPrefs.put(key, value, prefsName);
    }

    public static void showToast(String message) {
        // Ignores null or empty messages, and calls made before onCreate has set instance.
        if (instance != null && message != null && message.length() > 0) {
            Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        if (instance != null) {
            // getString throws Resources.NotFoundException for an unknown id.
            showToast(instance.getString(resId));
        }
    }

    /**
     * Every variant below, whatever its name, shows the same short toast through showToast.
     */
    public static void showToastShort(String message) { showToast(message); }
    public static void showToastShort(int resId) { showToast(resId); }
    public static void showShortToast(String message) { showToast(message); }
    public static void showShortToast(int resId) { showToast(resId); }
    public static void showToastText(String message) { showToast(message); }
    public static void showToastText(int resId) { showToast(resId); }
    public static void showToastMessage(String message) { showToast(message); }
    public static void showToastMessage(int resId) { showToast(resId); }
    public static void showErrorToast(String message) { showToast(message); }
    public static void showErrorToast(int resId) { showToast(resId); }
    public static void showMessage(String message) { showToast(message); }
    public static void showMessageToast(String message) { showToast(message); }
    public static void showText(String message) { showToast(message); }
    public static void showTextToast(String message) { showToast(message); }
    public static void d(String message) { showToast(message); }
    public static void showToastRes(int resId) { showToast(resId); }
    public static void showToastById(int resId) { showToast(resId); }
    public static void showResToast(int resId) { showToast(resId); }
    public static void showTip(int resId) { showToast(resId); }
    public static void b(int resId) { showToast(resId); }
}
