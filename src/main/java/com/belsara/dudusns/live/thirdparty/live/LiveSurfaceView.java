/*
 * Gives the push preview its own SurfaceView type. The three constructors cover creation from code
 * and inflation from a layout, with or without a default style.
 */
package com.belsara.dudusns.live.thirdparty.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 推流时摄像头预览的画面
 */
public class LiveSurfaceView extends SurfaceView {

    public LiveSurfaceView(Context context) {
        super(context);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
