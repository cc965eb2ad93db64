/*
 * An abstract replacement span that records whether it is pressed and invalidates the host view
 * whenever that changes. Subclasses implement onTap along with ReplacementSpan's drawing methods.
 * LinkMovement drives it through onPressDown, onPressUp and onPressCancel, and uses containsPoint
 * to test touches against the rectangle from getBounds.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.graphics.Rect;
import android.text.style.ReplacementSpan;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 这个类主要用来设置按下文本的回调效果
 */
public abstract class PressableSpan extends ReplacementSpan {

    // 1 = pressed, 0 = released
    private int pressState;
    private int width;
    private int height;
    private int left;
    private int top;

    private WeakReference viewRef;

    public abstract void onTap(View widget);

    /**
     * Invalidating the widget makes it redraw after the press state changes.
     */
    private void markPressed(View widget) {
        if (viewRef != null) {
            viewRef.clear();
        }
        pressState = 1;
        if (widget != null) {
            widget.invalidate();
        }
    }

    private void markReleased(View widget) {
        if (viewRef != null) {
            viewRef.clear();
        }
        pressState = 0;
        if (widget != null) {
            widget.invalidate();
        }
    }

    public boolean containsPoint(int x, int y) {
        Rect rect = getBounds();
        if (rect != null) {
            // Intersecting with a zero-size rectangle succeeds only for points strictly inside:
            // with left 10 and width 20, x = 10 fails and x = 11 passes. Only the fresh copy is
            // modified.
            return rect.intersect(x, y, x, y);
        }
        return false;
    }

    /**
     * The span is released before onTap runs, so the tap callback sees it already released.
     */
    public void onPressUp(View widget) {
        markReleased(widget);
        onTap(widget);
    }

    public Rect getBounds() {
        Rect rect = null;

        // Bounds stay null until width and height are both positive, and containsPoint then
        // reports no hit.
        if (width > 0 && height > 0) {
            rect = new Rect();
            rect.left = this.left;
            rect.top = this.top;
            rect.right = rect.left + width;
            rect.bottom = rect.top + height;
        }

        return rect;
    }

    public void onPressDown(final View widget) {
        markPressed(widget);
    }

    public void onPressCancel(final View widget) {
        markReleased(widget);
    }
}
