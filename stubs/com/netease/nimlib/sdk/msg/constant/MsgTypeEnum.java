// Replacement for the NIM SDK's MsgTypeEnum: in memory, for this app's own use.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    tip,
    notification,
    custom
}
