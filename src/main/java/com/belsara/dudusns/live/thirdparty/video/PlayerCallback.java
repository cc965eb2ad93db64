/*
 * Three playback events used by VideoPlayer's second constructor, which decides which player event
 * fires each one.
 */
package com.belsara.dudusns.live.thirdparty.video;

/**
 * 播放状态回调（LectureChatRoomFragment用）
 */
public interface PlayerCallback {
    void onPlayStart();

    void onPlayEnd();

    void onPlayStop();
}
