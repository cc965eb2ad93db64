// Replacement for the NIM SDK's MemberQueryType: in memory, for this app's own use.
package com.netease.nimlib.sdk.chatroom.constant;

/**
 * 成员查询：NORMAL 全部固定成员（含不在线的），ONLINE_NORMAL 在线的固定成员，GUEST 在线的游客。
 */
public enum MemberQueryType {
    NORMAL,
    ONLINE_NORMAL,
    GUEST
}
