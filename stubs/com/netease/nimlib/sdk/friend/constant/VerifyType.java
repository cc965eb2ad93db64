// Replacement for the NIM SDK's VerifyType: in memory, for this app's own use.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    /** 直接加为好友 */
    DIRECT_ADD,
    /** 发出申请，对方同意后成为好友 */
    VERIFY_REQUEST
}
