/*
 * Gives a static entry point to Context.getExternalCacheDir and returns the context's result
 * unchanged.
 */
package com.belsara.dudusns.dudu_library.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录
 */
public class CacheDirUtils {

    /**
     * 外部存储上的应用缓存目录；外部存储不可用时为null。
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
