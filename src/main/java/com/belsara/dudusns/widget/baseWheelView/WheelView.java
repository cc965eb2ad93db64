/*
 * Draws a vertical picker of adapter strings centred on the current index, with the centre row
 * darker and bracketed by two lines. A drag accumulates in scrollOffset; each time the offset
 * passes half a row it is moved back by a full row while setCurrentItem steps the index, so
 * listeners hear every step during the drag. setCurrentItem wraps indices when cyclic and clamps
 * them otherwise. Drawing and touch handling both read currentItem, scrollOffset and the adapter
 * count.
 */
package com.belsara.dudusns.widget.baseWheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的滚轮选择器：显示 visibleItems 行，中间一行是当前项；上下拖动换项，松手对齐到整行。
 * cyclic 为 true 时首尾相接。
 */
public class WheelView extends View {

    private static final int COLOR_CURRENT = 0xff333333;
    private static final int COLOR_OTHER = 0xffaaaaaa;
    private static final int COLOR_LINE = 0xffdddddd;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();
    private WheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * Row height of 40dp, fixed at construction; measuring, drawing and the half-row drag
     * threshold all depend on it.
     */
    private final int itemHeight;
    /** 拖动中的偏移（像素），正值表示内容往下移 */
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Position resets to the first item directly, without going through setCurrentItem, so
        // listeners are not told.
        scrollOffset = 0;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Changes the measured height and how many neighbouring rows onDraw visits.
        this.visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
            return;
        }
        if (cyclic) {
            // Wraps into range, including negatives: with 5 items, -1 gives ((-1 % 5) + 5) % 5 = 4
            // and 7 gives 2.
            index = ((index % count) + count) % count;
        } else {
            // Non-cyclic indices clamp to the ends: with 5 items, -3 gives 0 and 9 gives 4.
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners fire only on a real change; the redraw below happens either way.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener listener : changeListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangeListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants exactly visibleItems rows plus padding, e.g. 5 rows of 40dp give 200dp;
        // resolveSize may shrink this under an AT_MOST or EXACTLY spec.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines sit half a row above and below the centre, framing the selected row even
        // when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // One row beyond the visible half on each side, so a row sliding in during a drag is
        // already drawn: 5 visible items give half = 3, rows -3 through 3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so shifting the baseline by minus their average
        // centres the glyphs on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Without wrapping, rows before the first item or after the last stay blank.
                continue;
            }
            // Row i sits i rows from the centre, plus the live drag offset so rows follow the
            // finger.
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(adapter.getItem(index), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            // With no items, touches are not consumed and go to the parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 每拖过一整行就换一项
                while (scrollOffset >= itemHeight / 2f && (cyclic || currentItem > 0)) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                // Mirror case for an upward drag, stopping at the last item unless cyclic.
                while (scrollOffset <= -itemHeight / 2f && (cyclic || currentItem < getItemsCount() - 1)) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight back to the row grid with no animation; the item already
                // chosen during the drag stays current.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
