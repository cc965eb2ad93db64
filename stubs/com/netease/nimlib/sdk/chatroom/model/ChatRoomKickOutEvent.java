// Replacement for the NIM SDK's ChatRoomKickOutEvent: in memory, for this app's own use.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

/**
 * 当前帐号被移出聊天室（被踢或被拉黑）
 */
public class ChatRoomKickOutEvent {

    /**
     * Only two reasons; the SDK's enum also covers a closed room and a conflicting login.
     */
    public enum ChatRoomKickOutReason {
        KICK_OUT_BY_MANAGER,
        BE_BLACKLISTED
    }

    private final String roomId;
    private final ChatRoomKickOutReason reason;
    private final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, ChatRoomKickOutReason reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
