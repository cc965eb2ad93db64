/*
 * Host contract for LiveController, supplying the offline state and the activity whose window and
 * finish are used.
 */
package com.belsara.dudusns.live.thirdparty.live;

import android.app.Activity;

/**
 * LiveController的宿主：是否离线、所在的界面
 */
public interface OnlineStatusListener {
    boolean isOffline();

    Activity getLiveActivity();
}
