// Replacement for the NIM SDK's SessionTypeEnum: in memory, for this app's own use.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    ChatRoom
}
