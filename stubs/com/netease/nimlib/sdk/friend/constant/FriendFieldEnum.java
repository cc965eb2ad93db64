// Replacement for the NIM SDK's FriendFieldEnum: in memory, for this app's own use.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    ALIAS
}
