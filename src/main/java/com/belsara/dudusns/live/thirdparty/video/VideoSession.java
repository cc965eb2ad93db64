/*
 * Gives VideoController a second name by passing every constructor argument straight through
 * without adding any behavior. A VideoSession can therefore go anywhere a controller is expected,
 * as it does in VideoPlayer's second constructor.
 */
package com.belsara.dudusns.live.thirdparty.video;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.session.module.ModuleProxy;

/**
 * 视频播放控件：与VideoController是同一个东西（LectureChatRoomFragment用这个名字）
 */
public class VideoSession extends VideoController {

    public VideoSession(Activity activity, FrameLayout container, ViewGroup controlView, ModuleProxy moduleProxy, int scaleMode) {
        super(activity, container, controlView, moduleProxy, scaleMode);
    }
}
