/*
 * Draws a switch as a rounded track whose colour shows the state, with a white knob at the right
 * end when on and the left end when off. A click runs toggle, which flips the state, redraws and
 * calls both listener types. The direct setters only change and redraw the state.
 */
package com.belsara.dudusns.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：圆角底 + 圆形滑块，点击切换并通知监听；setToggleOn / setToggleOff（toggleOn / toggleOff）
 * 只改显示，不通知。
 */
public class ToggleButton extends View implements View.OnClickListener {

    /**
     * Two independent listener types, set through overloads of setOnToggleChanged; both may be
     * set, and toggle calls each.
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }

    private static final int COLOR_ON = 0xff4fc1e9;
    private static final int COLOR_OFF = 0xffdddddd;
    private static final int COLOR_SPOT = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;
    private OnToggleChangedListener onToggleChangedListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.onToggleChanged = listener;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.onToggleChangedListener = listener;
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    /** 切换并通知监听 */
    public void toggle() {
        // State flips before listeners run, so they receive the new value.
        setToggle(!toggleOn);
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(toggleOn);
        }
        if (onToggleChangedListener != null) {
            onToggleChangedListener.onToggleChanged(toggleOn);
        }
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    public void toggleOn() {
        setToggleOn();
    }

    public void toggleOff() {
        setToggleOff();
    }

    private void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 30dp; resolveSize gives way to an exact or smaller parent limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the content height, so the track's short ends are semicircles.
        float radius = height / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob is 2dp smaller than the track's end radius, leaving a 2dp coloured rim around
        // it.
        float spotRadius = radius - 2 * getResources().getDisplayMetrics().density;
        // Example with a 50 by 30dp content area: the radius is 15dp, so the knob centre sits at
        // 35dp when on and 15dp when off.
        float cx = toggleOn ? rect.right - radius : rect.left + radius;
        paint.setColor(COLOR_SPOT);
        canvas.drawCircle(cx, rect.centerY(), spotRadius, paint);
    }
}
