// Replacement for the NIM SDK's ChatRoomMessageExtension: in memory, for this app's own use.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/**
 * 发送时附上的发送者在聊天室里的昵称和头像
 */
public class ChatRoomMessageExtension implements Serializable {

    private final String senderNick;
    private final String senderAvatar;

    public ChatRoomMessageExtension(String senderNick, String senderAvatar) {
        this.senderNick = senderNick;
        this.senderAvatar = senderAvatar;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }
}
