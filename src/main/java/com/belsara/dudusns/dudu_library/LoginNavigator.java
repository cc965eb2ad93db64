/*
 * Gives library code one static entry point to the login screen; the context and the transition
 * flag pass through unchanged.
 */
package com.belsara.dudusns.dudu_library;

import android.content.Context;

import com.belsara.dudusns.helper.Navigator;

/**
 * 库内打开登录界面的入口，转给 Navigator.startLoginActivity。
 */
public class LoginNavigator {

    /**
     * @param downTransition 为true且context是Activity时使用下滑转场动画
     */
    public static void navigateToLogin(Context context, boolean downTransition) {
        Navigator.startLoginActivity(context, downTransition);
    }
}
