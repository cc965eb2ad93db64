// Replacement for the NIM UIKit's NimUIKit: in memory, for this app's own use.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class NimUIKit {

    /**
     * 通讯录：好友帐号来自FriendDataCache，资料来自UserService
     */
    private static final ContactProvider contactProvider = new ContactProvider() {
        @Override
        public List<UserInfoProvider.UserInfo> getUserInfoOfMyFriends() {
            List<UserInfoProvider.UserInfo> users = new ArrayList<>();
            for (String account : FriendDataCache.getInstance().getMyFriendAccounts()) {
                users.add(NIMClient.getService(UserService.class).getUserInfo(account));
            }
            return users;
        }
    };

    /**
     * Always this built-in provider here, whereas the NIM UIKit returns the one the app passed to
     * NimUIKit.init.
     */
    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    /**
     * 打开与某帐号的单聊界面
     */
    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account);
    }
}
