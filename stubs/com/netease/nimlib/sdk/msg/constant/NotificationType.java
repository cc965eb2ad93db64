// Replacement for the NIM SDK's NotificationType: in memory, for this app's own use.
package com.netease.nimlib.sdk.msg.constant;

/**
 * 聊天室通知消息的种类：成员进出、被踢、禁言、黑名单、管理员和固定成员的变化。
 */
public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomMemberKicked,
    ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove,
    ChatRoomMemberBlackAdd,
    ChatRoomMemberBlackRemove,
    ChatRoomManagerAdd,
    ChatRoomManagerRemove,
    ChatRoomCommonAdd,
    ChatRoomCommonRemove
}
