/*
 * Passes both kinds of message unchanged to LogUtils, where they become debug-level log lines.
 */
package com.belsara.dudusns.dudu_library.util;

/**
 * 直播模块使用的日志入口，转给 LogUtils。
 */
public class DuduLogger {

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public static void print(String msg) {
        LogUtils.print(msg);
    }
}
