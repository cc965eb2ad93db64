/*
 * Routes every message to android.util.Log: the log, debug, d and print variants all end in Log.d,
 * while info and e write at info and error level under the default tag.
 */
package com.belsara.dudusns.dudu_library.util;

import android.util.Log;

/**
 * 日志工具：统一的日志出口，不带tag的方法使用默认tag。
 */
public class LogUtils {

    private static final String TAG = "dudu";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void print(String msg) {
        log(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }
}
