/*
 * Hands keyboard hiding for an activity straight to SystemUtils.hideSoftKeyboard, adding nothing.
 */
package com.belsara.dudusns.dudu_library.util;

import android.app.Activity;

/**
 * Activity 相关工具
 */
public class ActivityUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        SystemUtils.hideSoftKeyboard(activity);
    }
}
