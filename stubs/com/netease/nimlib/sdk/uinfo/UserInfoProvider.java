// Replacement for the NIM SDK's UserInfoProvider: in memory, for this app's own use.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {

    interface UserInfo {
        String getAccount();

        String getName();

        String getAvatar();
    }
}
