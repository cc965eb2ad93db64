/*
 * A one-method result callback that pairs a success flag with an optional value.
 */
package com.belsara.dudusns.live.chatroom;

/**
 * 聊天室请求的结果：success为false时t为null
 */
public interface ChatRoomCallback<T> {
    void onResult(boolean success, T t);
}
