// Replacement for com.edmodo.rangebar.RangeBar: a bar of ticks with a left and a right thumb, dragged by touch.
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    /** 默认刻度数：本应用的排名筛选是 1~500 */
    private static final int DEFAULT_TICK_COUNT = 500;

    private int tickCount = DEFAULT_TICK_COUNT;
    private int leftIndex;
    private int rightIndex = DEFAULT_TICK_COUNT - 1;
    /** 正在拖动的滑块：-1 无，0 左，1 右 */
    private int dragging = -1;
    private OnRangeBarChangeListener listener;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(0xFF33B5E5);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(0xFF33B5E5);
        // Only tickCount is read from the layout, and colours and widths are fixed here; the
        // edmodo RangeBar also takes those as attributes.
        if (attrs != null) {
            // 布局里可写 tickCount（按属性名读取，不依赖本库的资源）
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("tickCount".equals(attrs.getAttributeName(i))) {
                    setTickCount(attrs.getAttributeIntValue(i, DEFAULT_TICK_COUNT));
                }
            }
        }
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置刻度数（至少 2），滑块回到两端。
     */
    public void setTickCount(int tickCount) {
        // A count below 2 becomes 2 here, where the edmodo library throws
        // IllegalArgumentException.
        this.tickCount = Math.max(2, tickCount);
        leftIndex = 0;
        rightIndex = this.tickCount - 1;
        invalidate();
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setThumbIndices(int left, int right) {
        if (left < 0 || right >= tickCount || left > right) {
            throw new IllegalArgumentException("thumb indices out of range: " + left + "," + right);
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        notifyChange();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float barWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius() - barLeft());
    }

    private float xOf(int index) {
        return barLeft() + barWidth() * index / (tickCount - 1);
    }

    private int indexAt(float x) {
        int index = Math.round((x - barLeft()) / barWidth() * (tickCount - 1));
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius() + 16 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(barLeft(), y, barLeft() + barWidth(), y, barPaint);
        float left = xOf(leftIndex);
        float right = xOf(rightIndex);
        canvas.drawLine(left, y, right, y, rangePaint);
        canvas.drawCircle(left, y, thumbRadius(), thumbPaint);
        canvas.drawCircle(right, y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下处离哪个滑块近就拖哪个；两个重合时按方向决定
                float toLeft = Math.abs(x - xOf(leftIndex));
                float toRight = Math.abs(x - xOf(rightIndex));
                // A press anywhere on the view moves the nearer thumb to that tick; the edmodo
                // library starts a drag only when the press lands on a thumb.
                dragging = toLeft < toRight || (toLeft == toRight && x < xOf(leftIndex)) ? 0 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                dragging = -1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        if (dragging < 0) {
            return;
        }
        int index = indexAt(x);
        if (dragging == 0) {
            index = Math.min(index, rightIndex);
            if (index == leftIndex) {
                return;
            }
            leftIndex = index;
        } else {
            index = Math.max(index, leftIndex);
            if (index == rightIndex) {
                return;
            }
            rightIndex = index;
        }
        invalidate();
        notifyChange();
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
