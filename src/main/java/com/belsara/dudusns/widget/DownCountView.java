/*
 * Shows the time left until endTime as six digits in HH:MM:SS form, each drawn over a tile bitmap,
 * with a two-bar colon between the pairs. setEndTime marks the countdown as started and triggers
 * tickHandler, whose messages invalidate the view once a second. onDraw recomputes the digits from
 * the current clock on every pass, so the ticks only decide when a redraw happens. Becoming
 * visible restarts the ticks once the countdown has started, while hiding or detaching clears
 * them.
 */
package com.belsara.dudusns.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.belsara.dudusns.R;

/**
 * 倒计时view
 */
public class DownCountView extends View {
    private long endTime;
    private boolean started;
    /**
     * These sizes are 6, 26, 16 and 4 dp converted to pixels; spacing separates the digits within
     * a pair, and groupGap separates the pairs.
     */
    private final float spacing = getResources().getDisplayMetrics().density * 6;
    private final float groupGap = getResources().getDisplayMetrics().density * 26;
    private final float textSize = getResources().getDisplayMetrics().density * 16;
    private final float barWidth = getResources().getDisplayMetrics().density * 4;
    private Rect[] digitRects = new Rect[6];

    private Bitmap digitBitmap;

    private Paint bitmapPaint;

    private Paint textPaint;

    private Paint barPaint;

    private int digitWidth;

    private int digitHeight;

    /**
     * Redraws once a second and keeps re-posting itself until the end time passes or its messages
     * are removed on detach, when the view stops being visible, or in setEndTime.
     */
    private Handler tickHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.d("DownCountView", "handleMessage+DownCountView");
            invalidate();
            if (endTime > System.currentTimeMillis()) {
                sendEmptyMessageDelayed(0, 1000);
            }
        }


    };

    /**
     * Paints and the digit bitmap are created in init(), called by every constructor.
     */
    public DownCountView(Context context) {
        super(context);
        init();
    }

    public DownCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.BLACK);
        // Every digit tile has this bitmap's size, which also fixes the view's measured size.
        digitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fangkuai);
        digitWidth = digitBitmap.getWidth();
        digitHeight = digitBitmap.getHeight();
        for (int i = 0; i < 6; i++) {
            digitRects[i] = new Rect();
        }
    }

    public DownCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public DownCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles and clears the bitmap, so a view that is attached again
        // decodes it anew; digitWidth and digitHeight keep their values from init.
        if (digitBitmap == null) {
            digitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fangkuai);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tickHandler.removeCallbacksAndMessages(null);
        digitBitmap.recycle();
        digitBitmap = null;
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != tickHandler) {
            if (visibility == View.VISIBLE && started) {
                // Ticks resume only after setEndTime has started the countdown; this immediate
                // message redraws at once and keeps re-posting while time remains.
                tickHandler.sendEmptyMessage(0);
            } else {
                tickHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the parent's measure specs: six tiles, two group gaps and three inner
        // spacings, plus padding, matching the offsets onDraw produces.
        setMeasuredDimension(
                (int) (digitWidth * 6 + groupGap * 2 + spacing * 3 + getPaddingRight() + getPaddingLeft()),
                (int) (digitHeight + getPaddingBottom() + getPaddingTop())
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        int[] digits = computeDigits(endTime);
        for (int i = 0; i < 6; i++) {
            // Each pair shares one spacing and each earlier pair adds a groupGap: i = 1 lands at
            // digitWidth + spacing, i = 2 at 2 * digitWidth + spacing + groupGap, and i = 5 at 5 *
            // digitWidth + 3 * spacing + 2 * groupGap.
            int offset = (int) (i * digitWidth + ((i + 1) / 2) * spacing + (i / 2) * groupGap);
            digitRects[i].set(offset, 0, offset + digitWidth, digitHeight);
            canvas.drawBitmap(digitBitmap, digitRects[i].left, digitRects[i].top, bitmapPaint);
            if (i > 0 && i % 2 == 0) {
                // Before tiles 2 and 4, two barWidth squares are centred in the preceding
                // groupGap, one starting a quarter of the way down and one ending three quarters
                // down, which forms a colon.
                canvas.drawRect(digitRects[i].left - groupGap / 2 - barWidth / 2,
                        digitHeight / 4,
                        digitRects[i].left - groupGap / 2 + barWidth / 2,
                        digitHeight / 4 + barWidth,
                        barPaint);
                canvas.drawRect(digitRects[i].left - groupGap / 2 - barWidth / 2,
                        digitHeight * 3 / 4 - barWidth,
                        digitRects[i].left - groupGap / 2 + barWidth / 2,
                        digitHeight * 3 / 4,
                        barPaint);
            }
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Centres the text vertically in the tile by subtracting the midpoint of the font's
            // top and bottom metrics, which are measured from the baseline, from the rectangle's
            // midpoint.
            int baseline = (digitRects[i].bottom + digitRects[i].top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            canvas.drawText(String.valueOf(digits[i]), digitRects[i].centerX(), baseline, textPaint);
        }
    }

    private int[] computeDigits(long endTime) {
        int[] digits = new int[6];
        // Remaining whole seconds are split into HH:MM:SS digits, so 3725 s gives 01:02:05. Above
        // 99 hours, digits[0] holds more than one digit. Past the end time, all digits are 0.
        long delta = Math.max(0, (endTime - System.currentTimeMillis()) / 1000);
        // The long division truncates toward zero, so 1900 ms left shows as 1 s, and up to a
        // second past the end already gives 0 before max applies.
        digits[5] = (int) (delta % 60 % 10);
        digits[4] = (int) (delta % 60 / 10);
        digits[3] = (int) (delta / 60 % 60 % 10);
        digits[2] = (int) (delta / 60 % 60 / 10);
        digits[1] = (int) (delta / 60 / 60 % 10);
        digits[0] = (int) (delta / 60 / 60 / 10);
        return digits;
    }

    public void setEndTime(long endTime) {
        this.started = true;
        // Clearing pending ticks first keeps a single once-a-second chain running when setEndTime
        // is called again.
        tickHandler.removeCallbacksAndMessages(null);
        tickHandler.sendEmptyMessage(0);
        // When called on the handler's thread, the tick is handled only after this method returns,
        // so it sees the new endTime.
        this.endTime = endTime;
    }
}
