/*
 * Tracks a lecturer's push stream as state only: started, paused, which camera is in use, and
 * whether it has been released. startPush and resumePush check the released flag and the
 * listener's offline state before changing anything. Every change also sets or clears the
 * keep-screen-on flag on the host window. The surface callback is registered in the constructor,
 * so onSurfaceReady reaches the listener each time the preview surface is created. release stops
 * the push first and then blocks any further start or resume.
 */
package com.belsara.dudusns.live.thirdparty.live;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.WindowManager;

/**
 * 讲师推流。这里没有摄像头和推流服务器可用，推流器只记录状态：是否在推流、是否暂停、
 * 用前置还是后置摄像头；推流时让屏幕保持常亮。预览画面就绪时通知宿主，离线时不能开始推流。
 * 没有真实的推流连接，所以不会出现推流断网或要求退出的情况（onNetworkBroken、onFinishRequested
 * 不会被调用）。
 */
public class LivePusher {

    public interface LivePusherListener {
        Activity getHostActivity();

        boolean isDisconnected();

        void onFinishRequested();

        void onNetworkBroken();

        void onSurfaceReady();
    }

    private final LiveSurfaceView surfaceView;
    private final String pushUrl;
    private final LivePusherListener listener;
    /** 开始推流后、停止前为true（暂停也算） */
    private boolean started;
    /**
     * This flag can only become true while started is true, and stopPush clears both flags
     * together.
     */
    private boolean paused;
    private boolean frontCamera = true;
    /**
     * Set once by release and never cleared, so a released pusher refuses every later start or
     * resume.
     */
    private boolean released;

    public LivePusher(LiveSurfaceView surfaceView, String pushUrl, final LivePusherListener listener) {
        this.surfaceView = surfaceView;
        this.pushUrl = pushUrl;
        this.listener = listener;
        // The callback is added while the surface may not exist yet, so a surface created later
        // still notifies the listener.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                listener.onSurfaceReady();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /**
     * 开始推流：已释放或离线时返回false
     */
    public boolean startPush() {
        if (released || listener.isDisconnected()) {
            return false;
        }
        started = true;
        // Starting again during a pause also clears the pause, so startPush works as a resume as
        // well.
        paused = false;
        keepScreenOn(true);
        return true;
    }

    public void pausePush() {
        // A pause before any start does nothing, so the screen flag is left untouched.
        if (started) {
            paused = true;
            keepScreenOn(false);
        }
    }

    /**
     * 恢复暂停的推流：没开始过、已停止或已释放时返回false
     */
    public boolean resumePush() {
        // Calling this on a push that is running and not paused returns true and only applies the
        // screen flag again.
        if (released || !started || listener.isDisconnected()) {
            return false;
        }
        paused = false;
        keepScreenOn(true);
        return true;
    }

    public void stopPush() {
        started = false;
        paused = false;
        keepScreenOn(false);
    }

    public void release() {
        // Stopping before marking released clears the keep-screen-on flag while the host is still
        // asked for its activity.
        stopPush();
        released = true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isPushing() {
        // A paused push still counts as started but does not count as pushing.
        return started && !paused;
    }

    /**
     * 界面暂停：要退出时停止推流，否则继续推
     */
    public void onPause(boolean finishing) {
        // A pause that is not finishing leaves all state unchanged, so the push keeps running in
        // the background.
        if (finishing) {
            stopPush();
        }
    }

    private void keepScreenOn(boolean on) {
        Activity activity = listener.getHostActivity();
        // With no host activity the window flag is skipped, but the caller's state change has
        // already happened.
        if (activity == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
