/*
 * Turns a chat room notification into one line of Chinese text for the message list. The target
 * members are first joined into a single name string, and then the notification type picks a fixed
 * phrase to put around it. Any type without a phrase yields an empty string.
 */
package com.belsara.dudusns.live.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

import java.util.List;

/**
 * 聊天室通知消息的文字
 */
public class NotificationTextFormatter {

    /**
     * The name string is built once before the switch, so every case uses it. For example, targets
     * ["a","b"] with nicks ["Tom",""] give "Tom、b".
     */
    public static CharSequence format(ChatRoomNotificationAttachment attachment) {
        String targets = joinNicks(attachment.getTargetNicks(), attachment.getTargets());
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                return "欢迎" + targets + "进入直播间";
            case ChatRoomMemberExit:
                return targets + "离开了直播间";
            case ChatRoomMemberKicked:
                return targets + "被踢出了直播间";
            case ChatRoomMemberMuteAdd:
                return targets + "被禁言";
            case ChatRoomMemberMuteRemove:
                return targets + "被解除禁言";
            case ChatRoomMemberBlackAdd:
                return targets + "被加入黑名单";
            case ChatRoomMemberBlackRemove:
                return targets + "被移出黑名单";
            case ChatRoomManagerAdd:
                return targets + "被设为管理员";
            case ChatRoomManagerRemove:
                return targets + "被取消管理员";
            case ChatRoomCommonAdd:
                return targets + "被设为固定成员";
            case ChatRoomCommonRemove:
                return targets + "被取消固定成员";
            default:
                return "";
        }
    }

    /**
     * 昵称用"、"连接；没有昵称的用账号
     */
    private static String joinNicks(List<String> nicks, List<String> accounts) {
        StringBuilder builder = new StringBuilder();
        // The accounts list drives the loop, so a null or empty accounts list gives "". The nicks
        // list may be null or shorter than the accounts list, and at those positions the account
        // is used instead.
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            String nick = nicks != null && i < nicks.size() ? nicks.get(i) : null;
            // The separator goes only between names, so the result never starts or ends with "、".
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(TextUtils.isEmpty(nick) ? accounts.get(i) : nick);
        }
        return builder.toString();
    }
}
