/*
 * startSession and openSession both pass the context and account straight to the UI kit's
 * one-to-one chat screen.
 */
package com.belsara.dudusns.im.session;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

/**
 * 与某个云信账号的单聊：打开云信界面库的单聊界面。
 */
public class ChatSessionHelper {

    public static void startSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void openSession(Context context, String account) {
        startSession(context, account);
    }
}
