// Replacement for the NIM SDK's UserInfoFieldEnum: in memory, for this app's own use.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR,
    GENDER
}
