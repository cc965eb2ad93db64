// Replacement for the NIM UIKit's CustomNotificationHelper: in memory, for this app's own use.
package com.netease.nim.uikit;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;

/**
 * 好友申请的自定义通知。内存里的好友申请（连同附言）已由FriendService.addFriend记下，
 * 被申请的帐号登录后即可处理，所以这里不另存一份，只记日志。
 */
public class CustomNotificationHelper {

    public static void sendFriendShipNotification(String account, String content) {
        Log.i("CustomNotificationHelper", NIMClient.getCurrentAccount() + " -> " + account + ": " + content);
    }
}
