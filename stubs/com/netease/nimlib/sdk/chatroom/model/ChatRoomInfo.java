// Replacement for the NIM SDK's ChatRoomInfo: in memory, for this app's own use.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/**
 * Four fields only, unlike the SDK's, which also has announcement, extension and mute state.
 */
public class ChatRoomInfo implements Serializable {

    private final String roomId;
    private final String name;
    private final String creator;
    private final int onlineUserCount;

    public ChatRoomInfo(String roomId, String name, String creator, int onlineUserCount) {
        this.roomId = roomId;
        this.name = name;
        this.creator = creator;
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
