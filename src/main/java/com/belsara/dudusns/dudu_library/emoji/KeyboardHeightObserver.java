/*
 * Watches layout passes of a root view and compares the window's visible frame with the root
 * height to decide whether the soft keyboard is open. It calls the listener only when that state
 * flips. start and stop add and remove the layout listener.
 */
package com.belsara.dudusns.dudu_library.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 根据窗口可见区域的变化判断软键盘的弹出与收起。
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final KeyboardListener listener;
    /**
     * Starts false, so the first callback can only be onKeyboardShown.
     */
    private boolean shown;

    public KeyboardHeightObserver(View rootView, KeyboardListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public void start() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stop() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // Example: with a root height of 1920 and visible.bottom at 1100, the difference is 820,
        // which exceeds 1920/4 = 480, so the keyboard counts as shown with height 820.
        int keyboardHeight = screenHeight - visible.bottom;
        // 被遮住超过屏幕四分之一视为软键盘弹出
        boolean nowShown = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        // Reports only transitions, so repeated layout passes with an unchanged state stay silent.
        if (nowShown != shown) {
            shown = nowShown;
            if (nowShown) {
                listener.onKeyboardShown(keyboardHeight);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
