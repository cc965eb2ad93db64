/*
 * Adds an elastic pull to a ScrollView: while the content is at its top or bottom, dragging shifts
 * the first child by a quarter of the finger movement, and releasing slides it back. originalRect
 * holds the child's resting position and is empty when no pull is active. Touches still reach the
 * normal ScrollView handling.
 */
package com.belsara.dudusns.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 滑到顶部或底部时带回弹效果的ScrollView
 */
public class CustomerScrollView extends ScrollView {
    private View childView;
    private float lastY;
    private Rect originalRect = new Rect();

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        // Only the first child from inflation is tracked; when childView is null, touches get
        // plain ScrollView behaviour.
        if (getChildCount() > 0) {
            childView = getChildAt(0);//获取子View
        }
        super.onFinishInflate();
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childView == null) {
            return super.onTouchEvent(ev);
        } else {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float newY = ev.getY();
                // The drag is cast to int and then divided, truncating toward zero: a finger
                // moving 10 px down gives -10 / 4 = -2, and subtracting that moves the child 2 px
                // down.
                int deltaY = (int) (lastY - newY) / 4;
                lastY = newY;
                if (isAtEdge()) {
                    // The first move at an edge only records the resting position; shifting begins
                    // with the next move.
                    if (originalRect.isEmpty()) {
                        originalRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                    } else {
                        childView.layout(childView.getLeft(), childView.getTop() - deltaY, childView.getRight(), childView.getBottom() - deltaY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMoved()) {
                    animateBack();
                }
                break;
        }
    }

    public void animateBack() {
        // The layout is restored at once while the animation starts from the current displacement
        // and runs to zero over 200 ms, so the child appears to slide back; clearing originalRect
        // lets the next pull record the position afresh.
        TranslateAnimation anim = new TranslateAnimation(0, 0, childView.getTop() - originalRect.top, 0);
        anim.setDuration(200);
        childView.startAnimation(anim);
        childView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);

        originalRect.setEmpty();
    }

    public boolean isMoved() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        // offset is the largest possible scrollY; at 0 or exactly that value the content sits at
        // an edge.
        int offset = childView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }
}
