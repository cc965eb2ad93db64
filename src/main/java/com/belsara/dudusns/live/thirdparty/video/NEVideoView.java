/*
 * Extends VideoView with a playback-active flag and an optional buffering indicator view. Setting
 * a URI marks playback active and shows the indicator, while stopPlayback and onPlaybackEnded
 * clear both. The indicator is visible only when buffering and needShowBufferView are both true,
 * so turning that option off hides it at once and keeps it hidden.
 */
package com.belsara.dudusns.live.thirdparty.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * 视频画面，基于Android的VideoView。另外记着是否处在一次播放中（打开后到结束、出错或停止前，
 * 暂停也算），并管理缓冲时显示的视图。
 */
public class NEVideoView extends VideoView {

    private View bufferView;
    private boolean needShowBufferView = true;
    private boolean playbackActive;

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by VideoPlayer with its progress bar; while this is null, the buffering calls change
     * nothing on screen.
     */
    void setBufferView(View bufferView) {
        this.bufferView = bufferView;
    }

    /**
     * false时缓冲中也不显示缓冲视图
     */
    public void setNeedShowBufferView(boolean needShowBufferView) {
        this.needShowBufferView = needShowBufferView;
        if (!needShowBufferView) {
            showBuffering(false);
        }
    }

    void showBuffering(boolean buffering) {
        if (bufferView != null) {
            bufferView.setVisibility(buffering && needShowBufferView ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // Marked active as soon as a source is set, before preparation, so a session that is still
        // opening already counts as active.
        playbackActive = true;
        showBuffering(true);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        onPlaybackEnded();
    }

    void onPlaybackEnded() {
        playbackActive = false;
        showBuffering(false);
    }

    public boolean isPlaybackActive() {
        return playbackActive;
    }
}
