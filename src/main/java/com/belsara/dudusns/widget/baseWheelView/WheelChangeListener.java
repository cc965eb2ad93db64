/*
 * Called by WheelView.setCurrentItem only when the normalized index actually changes.
 */
package com.belsara.dudusns.widget.baseWheelView;

/**
 * WheelView 当前项改变的回调。
 */
public interface WheelChangeListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
