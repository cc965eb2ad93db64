/*
 * Reads and writes single values in named SharedPreferences files, opened in private mode through
 * the context from BaseApplication.context(). The get and put overloads pick the typed accessor
 * from the Java type of the default or of the value. The methods without a file name route to them
 * with DEFAULT_FILE. Every put ends in commit, so it writes synchronously on the calling thread
 * before returning.
 */
package com.belsara.dudusns.dudu_library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsara.dudusns.dudu_library.base.BaseApplication;

/**
 * SharedPreferences 读写。不带文件名的方法使用默认文件 dudu_info。
 */
public class SharedPrefs {

    public static final String DEFAULT_FILE = "dudu_info";

    // 闪屏图片（SplashActivity）
    public static final String KEY_START_TIME = "KEY_START_TIME";
    public static final String KEY_END_TIME = "KEY_END_TIME";
    public static final String KEY_IMG_VERSION = "KEY_IMG_VERSION";
    public static final String KEY_START_IMG_PATH = "KEY_START_IMG_PATH";

    // 闪屏图片（SplashLActivity）
    public static final String IMG_START_TIME = "IMG_START_TIME";
    public static final String IMG_END_TIME = "IMG_END_TIME";
    public static final String IMG_VERSION = "IMG_VERSION";
    public static final String IMG_URL = "IMG_URL";

    public static SharedPreferences getPreferences(String name) {
        return BaseApplication.context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit returns whether the write reached storage; the put methods below ignore that result.
     */
    public static boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }

    public static boolean save(SharedPreferences.Editor editor) {
        return commit(editor);
    }

    // ---------------- 指定文件 ----------------

    public static String get(String key, String defValue, String file) {
        // Reading a key stored under a different type throws ClassCastException from
        // SharedPreferences, so each key must keep one type.
        return getPreferences(file).getString(key, defValue);
    }

    public static int get(String key, int defValue, String file) {
        return getPreferences(file).getInt(key, defValue);
    }

    public static boolean get(String key, boolean defValue, String file) {
        return getPreferences(file).getBoolean(key, defValue);
    }

    public static void put(String key, String value, String file) {
        // Each call opens a new editor, so each put is its own write; several values written
        // together need one editor from getPreferences and a single commit.
        commit(getPreferences(file).edit().putString(key, value));
    }

    public static void put(String key, int value, String file) {
        commit(getPreferences(file).edit().putInt(key, value));
    }

    public static void put(String key, boolean value, String file) {
        commit(getPreferences(file).edit().putBoolean(key, value));
    }

    public static long getLong(String key, long defValue, String file) {
        return getPreferences(file).getLong(key, defValue);
    }

    public static void putLong(String key, long value, String file) {
        commit(getPreferences(file).edit().putLong(key, value));
    }

    /**
     * saveLong and putCacheTime perform the same write as putLong under other names.
     */
    public static void saveLong(String key, long value, String file) {
        putLong(key, value, file);
    }

    /**
     * 记录列表缓存的获取时间
     */
    public static void putCacheTime(String key, long time, String file) {
        putLong(key, time, file);
    }

    // ---------------- 默认文件 ----------------

    public static void put(String key, boolean value) {
        // Same as putBoolean; both resolve to the boolean overload.
        put(key, value, DEFAULT_FILE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue, DEFAULT_FILE);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value, DEFAULT_FILE);
    }

    public static int getInt(String key, int defValue) {
        // The int default selects get(String, int, String), which calls getInt.
        return get(key, defValue, DEFAULT_FILE);
    }

    public static void putInt(String key, int value) {
        put(key, value, DEFAULT_FILE);
    }
}
