// Stand-in for the AMap 2D SDK: a plain map view (a FrameLayout) over an AMap; a tap reports its point.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap();
        setClickable(true);
    }

    MapView(Context context, AMap map) {
        super(context);
        this.map = map;
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, like the other lifecycle calls; the AMap SDK's MapView needs them to create,
     * run, pause and free its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onClick(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f,
                    getResources().getDisplayMetrics().density);
        }
        return super.onTouchEvent(event);
    }
}
