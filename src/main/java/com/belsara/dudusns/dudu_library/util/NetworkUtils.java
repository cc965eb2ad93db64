/*
 * Returns SystemUtils.isNetworkAvailable() directly, with no extra checks or caching.
 */
package com.belsara.dudusns.dudu_library.util;

/**
 * 网络状态，转给 SystemUtils。
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return SystemUtils.isNetworkAvailable();
    }
}
