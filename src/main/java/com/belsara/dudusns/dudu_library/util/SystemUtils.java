/*
 * Static helpers that answer questions about the device and app through system services reached
 * from the BaseApplication singleton: display size and density, network state, soft keyboard,
 * package version and meta-data, status bar height, current process name, and an MD5 hex digest.
 * isLargeScreen keeps its answer in a static field after the first call. The process-name lookup,
 * which isMainProcess also uses, blocks its caller until the system lists the current process.
 */
package com.belsara.dudusns.dudu_library.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belsara.dudusns.dudu_library.base.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SystemUtils {

    private static Boolean cachedIsTablet = null;
    private static Boolean largeScreenCache = null;
    private static Integer statusBarHeightCache = null;
    public static float density = 0;
    public static boolean isIceCreamSandwichOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static boolean isBeforeHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public static float dpToPx(float dp) {
        DisplayMetrics displayMetric = getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline, computed in float. On a 480 dpi screen,
        // 10 dp gives 480 / 160 * 10 = 30 px, and on 240 dpi the factor stays 1.5.
        return (displayMetric.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    /**
     * 取得显示宽度信息
     *
     * @return
     */
    public static DisplayMetrics getDisplayMetrics() {
        // Builds a fresh DisplayMetrics on each call from the application-wide window manager, so
        // no Activity is needed and callers may keep the returned object.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics;
    }

    public static float getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * Returns {width, height} in pixels. Where the API level offers a raw or real display size,
     * that size is preferred over the getMetrics values.
     */
    public static int[] getScreenSize(Activity context) {
        int[] retn = new int[2];
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // On API 14 to 16 the raw size is read through getRawWidth and getRawHeight by reflection.
        // Any failure leaves the getMetrics values in place.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                screenWidth = (Integer) Display.class.getMethod("getRawWidth")
                        .invoke(display);
                screenHeight = (Integer) Display.class.getMethod("getRawHeight")
                        .invoke(display);
            } catch (Exception localException) {

            }
        }
        // From API 17, getRealSize fills the Point, and a failure keeps the earlier values. The
        // two API ranges don't overlap, so at most one branch runs.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(
                        display, realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } catch (Exception localException) {

            }
        }
        retn[0] = screenWidth;
        retn[1] = screenHeight;
        return retn;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network exists. It does not check isConnected or
        // reachability, and hasInternet and isNetworkConnected give the same answer.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public static boolean hasInternet() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        // A null view is ignored instead of failing on getWindowToken.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves in place a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, or when no
        // view holds focus, since the window token comes from the focused view.
        if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (mContext.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(mContext.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     *
     * @param view
     */
    public static void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) BaseApplication
                .getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static boolean isLargeScreen() {
        if (largeScreenCache == null) {
            // screenLayout is masked down to its size bits and compared with LARGE, so both large
            // and xlarge screens count. The answer is stored on the first call and not recomputed
            // for the life of the process.
            boolean xLarge = (BaseApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            largeScreenCache = xLarge;
        }
        return largeScreenCache;
    }

    public static int getVersionCode() {
        try {
            PackageInfo packageInfo = BaseApplication.getInstance()
                    .getPackageManager().getPackageInfo(
                            BaseApplication.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package cannot be found; getVersionName returns "" in the same
            // case.
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getStatusBarHeight() {
        // 38 px is returned when the reflective lookup below fails.
        int height = 38;
        try {
            // Reads the status_bar_height resource id from the internal dimen class by reflection,
            // then resolves it to pixels through the app's resources. Any exception is printed and
            // the fallback is kept.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int y = Integer.parseInt(field.get(obj).toString());
            height = BaseApplication.getInstance().getResources()
                    .getDimensionPixelSize(y);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return height;
    }

    /**
     * Returns 1 for Wi-Fi, 3 for a mobile network whose extra info is "cmnet" in any letter case,
     * and 2 for a mobile network with other non-empty extra info. It returns 0 when there is no
     * active network, when mobile extra info is empty, or for any other type.
     */
    public static int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (!StringUtils.isEmpty(extraInfo)) {
                    if (extraInfo.toLowerCase().equals("cmnet")) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
            } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
        }
        return 0;
    }

    public static String md5(String x) {
        byte[] digest;
        try {
            // The input is hashed as UTF-8 bytes, and a null x throws NullPointerException.
            digest = MessageDigest.getInstance("MD5").digest(x.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e1);
        }
        StringBuilder hash = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"), and values under
            // 0x10 get a leading zero so 0x0a prints as "0a". The 16-byte digest therefore always
            // becomes 32 lowercase hex chars.
            if ((b & 0xFF) < 0x10) hash.append("0");
            hash.append(Integer.toHexString(b & 0xFF));
        }
        return hash.toString();
    }

    public static String hash(String x) {
        return md5(x);
    }

    public static final String getCurrentProcessName(Context context) {
        ActivityManager processManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String currentProcessName = null;
        // 直到找到当前进程名为止，每次重试间隔100毫秒
        while (true) {
            for (ActivityManager.RunningAppProcessInfo p : processManager
                    .getRunningAppProcesses()) {
                // Matches this process's pid and stops at the first hit.
                if (p.pid == android.os.Process.myPid()) {
                    currentProcessName = p.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(currentProcessName)) {
                return currentProcessName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the SystemUtils class. A failure to read ApplicationInfo is printed and
     * yields null, as an app without meta-data does. Bundle.getString also gives null for a
     * missing key or a non-string value.
     */
    public synchronized static String getMetaDataString(Activity conn, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = conn.getPackageManager().getApplicationInfo(
                    conn.getApplication().getPackageName(),
                    PackageManager.GET_META_DATA); //获取应用 meta数据
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo == null || appInfo.metaData == null ? null : appInfo.metaData.getString(key);
    }

    public static String getMetaData(Activity conn, String key) {
        return getMetaDataString(conn, key);
    }

    public static boolean isMainProcess(Context context) {
        // True only when the current process name equals the package name exactly. The call blocks
        // for as long as getCurrentProcessName does.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static boolean isApiLevelAtLeast(final int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

}
