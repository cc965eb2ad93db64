/*
 * Adapts LivePusher for callers that use live-style method names. The constructor turns an
 * OnlineStatusListener into the pusher's listener: going offline blocks a start or resume, and a
 * finish request closes the host activity. Each public method forwards to one pusher method.
 */
package com.belsara.dudusns.live.thirdparty.live;

import android.app.Activity;

/**
 * 讲师推流（LectureChatRoomFragment用这个名字）：与LivePusher是同一个东西，宿主换成OnlineStatusListener
 */
public class LiveController extends LivePusher {

    public LiveController(LiveSurfaceView surfaceView, String pushUrl, final OnlineStatusListener listener) {
        super(surfaceView, pushUrl, new LivePusherListener() {
            @Override
            public Activity getHostActivity() {
                return listener.getLiveActivity();
            }

            @Override
            public boolean isDisconnected() {
                return listener.isOffline();
            }

            @Override
            public void onFinishRequested() {
                listener.getLiveActivity().finish();
            }

            @Override
            public void onNetworkBroken() {
            }

            @Override
            public void onSurfaceReady() {
            }
        });
    }

    public boolean startLive() {
        return startPush();
    }

    public boolean restartLive() {
        return resumePush();
    }

    public void pauseLive() {
        pausePush();
    }

    public void stopLive() {
        stopPush();
    }

    public boolean isLiving() {
        return isPushing();
    }

    /**
     * The action button is used to switch between front and back camera.
     */
    public void onActionButtonClick() {
        switchCamera();
    }

    public void pause() {
        pausePush();
    }

    public void resume() {
        resumePush();
    }

    public void destroy() {
        release();
    }
}
