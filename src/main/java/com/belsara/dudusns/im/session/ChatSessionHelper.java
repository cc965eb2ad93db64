package com.belsara.dudusns.im.session;

import android.content.Context;
import android.content.Intent;

import com.belsara.dudusns.helper.Navigator;

/**
 * 与某个云信账号的单聊。云信界面库里没有单聊界面，单聊落在主界面的消息标签上：
 * 带EXTRA_JUMP_P2P（值为对方账号）打开主界面，主界面据此切到消息标签。
 */
public class ChatSessionHelper {

    public static void startSession(Context context, String account) {
        Intent extras = new Intent();
        extras.putExtra("EXTRA_JUMP_P2P", account);
        Navigator.startMainActivityWithExtras(context, extras);
    }

    public static void openSession(Context context, String account) {
        startSession(context, account);
    }
}
