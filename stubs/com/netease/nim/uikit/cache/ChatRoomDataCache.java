// Replacement for the NIM UIKit's ChatRoomDataCache: in memory, for this app's own use.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 进过的聊天室的房间信息，按房间id
 */
public class ChatRoomDataCache {

    private static final ChatRoomDataCache instance = new ChatRoomDataCache();

    private final Map<String, ChatRoomInfo> roomInfos = new HashMap<>();

    public static ChatRoomDataCache getInstance() {
        return instance;
    }

    public synchronized void putChatRoomInfo(ChatRoomInfo info) {
        roomInfos.put(info.getRoomId(), info);
    }

    public synchronized ChatRoomInfo getChatRoomInfo(String roomId) {
        return roomInfos.get(roomId);
    }
}
