/*
 * A movement method that tracks two kinds of touched span in a TextView. A PressableSpan gets
 * down, up and cancel callbacks; a ClickableSpan is highlighted with a background color while
 * touched. onTouchEvent turns each touch into a text offset, updates pressedSpan and selectedSpan
 * on down and move, and on up or cancel ends the press and covers the highlight. getInstance hands
 * out one shared object, so those two fields are shared by every TextView that uses it. Events it
 * does not consume go to LinkMovementMethod, which handles the link click.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belsara.dudusns.dudu_library.R;

/**
 * 添加按压状态的回调
 */
public class LinkMovement extends LinkMovementMethod {
    /**
     * The span under the finger that received onPressDown; null when no press is in progress.
     */
    private PressableSpan pressedSpan;
    /**
     * The clickable span that was highlighted on down or move; up and cancel cover its highlight.
     */
    private ClickableSpan selectedSpan;
    /**
     * Distance in pixels to the right of the touch. If the offsets at x and at x + 90 are equal,
     * the touch is treated as past the end of the line.
     */
    private int horizontalSlop = 90;

    private static LinkMovement instance;

    /**
     * Created on the first call and returned on every later call, so all callers share one object.
     */
    public static MovementMethod getInstance() {
        if (instance == null)
            instance = new LinkMovement();
        return instance;
    }

    /**
     * 删除TextView上ClickableSpan的内容加入的背景色
     */
    private void clearSpanHighlight(TextView v, Spannable spannable,
            ClickableSpan span) {
        if (span == null)
            return;

        if (!isSpanAttached(spannable, span))
            return;

        // The highlight span itself stays. A new transparent BackgroundColorSpan is laid over the
        // same range, so each cleared highlight adds one more span to the text.
        spannable.setSpan(
                new BackgroundColorSpan(Color.TRANSPARENT),
                spannable.getSpanStart(span),
                spannable.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Selection.removeSelection(spannable);
    }

    private boolean isSpanAttached(Spannable spanable, ClickableSpan span) {
        int start = spanable.getSpanStart(span);
        int end = spanable.getSpanEnd(span);
        // getSpanStart returns -1 for a span no longer in the text, and an empty range also counts
        // as detached: start 5 and end 5 gives false.
        return start >= 0 && end > start;
    }

    // 取消按住文本的状态
    public void cancelPress(TextView widget) {
        // SpeciaTextView.performLongClick calls this so that a long press does not leave the span
        // drawn as pressed.
        if (pressedSpan != null) {
            pressedSpan.onPressCancel(widget);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        boolean ret = false;
        int action = event.getAction();

        // Convert view coordinates to layout coordinates. For example, a touch at x = 50 with 16
        // px total left padding and no scroll becomes layout x = 34.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Remove offset
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        // Add offset
        x += widget.getScrollX();
        y += widget.getScrollY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);

                // Find the touched area
                int offset = layout.getOffsetForHorizontal(line, x);
                // If this equals offset, the touch is beyond the line's last character, so no link
                // is highlighted and the event is consumed.
                int offsetAfter = layout.getOffsetForHorizontal(line, x
                        + horizontalSlop);

                PressableSpan[] pressedSpans = buffer.getSpans(offset,
                        offset,
                        PressableSpan.class);

                // Only the first PressableSpan at the offset is used. Finding one marks the event
                // consumed even when the point lies outside its bounds.
                if (pressedSpans != null && pressedSpans.length != 0) {
                    ret = true;
                    if (pressedSpans[0] != null &&
                            pressedSpans[0].containsPoint(x, y)) {
                        // touched on PressableSpan
                        pressedSpan = pressedSpans[0];
                        pressedSpan.onPressDown(widget);
                    } else {
                        // The touch is on the span's text but outside its drawn bounds, so any
                        // earlier press on it is cleared.
                        pressedSpans[0].onPressCancel(widget);
                    }
                }

                // 如果按压的位置不一样，先判断其身上是否有ClickableSpan
                if (offset != offsetAfter) {
                    ClickableSpan[] spans = buffer.getSpans(offset, offset,
                            ClickableSpan.class);

                    // 先判断textview是否有可点击内容，有的话再判断其是否仍附着在文本上
                    if (spans != null && spans.length != 0) {

                        // Only the first clickable span at the offset is highlighted.
                        ClickableSpan span = spans[0];

                        // break leaves the switch, which skips the highlight but still runs the
                        // consume check at the end.
                        if (span == null)
                            break;

                        if (!isSpanAttached(buffer, span))
                            break;

                        selectedSpan = span;

                        Selection.removeSelection(buffer);

                        // The highlight covers the span's whole range, not only the touched
                        // character.
                        buffer.setSpan(
                                new BackgroundColorSpan(
                                        widget.getContext()
                                                .getResources()
                                                .getColor(
                                                        R.color.timeline_clickable_text_highlighted_background)),
                                buffer.getSpanStart(selectedSpan),
                                buffer.getSpanEnd(selectedSpan),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // A touch past the line end is consumed so that LinkMovementMethod does not
                    // act on it.
                    ret = true;
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Layout layout = null;
                int line = 0;
                int offset = 0;
                int offsetAfter = 0;
                PressableSpan[] pressedSpans = null;

                // A move can start a press the down event missed, for example when the finger
                // slides onto a PressableSpan.
                if (pressedSpan == null) {
                    layout = widget.getLayout();
                    line = layout.getLineForVertical(y);
                    offset = layout.getOffsetForHorizontal(line, x);

                    pressedSpans = buffer.getSpans(offset,
                            offset,
                            PressableSpan.class);

                    if (pressedSpans != null && pressedSpans.length != 0) {
                        ret = true;

                        if (pressedSpans[0] != null &&
                                pressedSpans[0].containsPoint(x, y)) {
                            // touched on PressableSpan
                            pressedSpan = pressedSpans[0];
                            pressedSpan.onPressDown(widget);
                        } else {
                            pressedSpans[0].onPressCancel(widget);
                        }
                    }
                }

                // 如果onTouch范围不属于当前pressedSpan的范围，取消其按压状态。
                // 主要用于那些还没有抬起手指却已经移出当前的span的范围的情况。
                if (pressedSpan != null && !pressedSpan.containsPoint(x, y)) {
                    pressedSpan.onPressCancel(widget);
                    pressedSpan = null;
                    ret = true;
                }

                // Same highlight search as on down, run only while selectedSpan is null.
                if (selectedSpan == null) {
                    layout = widget.getLayout();
                    line = layout.getLineForVertical(y);
                    offset = layout.getOffsetForHorizontal(line, x);
                    offsetAfter = layout.getOffsetForHorizontal(line, x
                            + horizontalSlop);
                    // 如果按压的位置不一样，先判断其身上是否有ClickableSpan
                    if (offset != offsetAfter) {
                        ClickableSpan[] spans = buffer.getSpans(offset, offset,
                                ClickableSpan.class);

                        // 先判断textview是否有可点击内容，有的话再判断其是否仍附着在文本上
                        if (spans != null && spans.length != 0) {
                            ClickableSpan span = spans[0];

                            if (span == null)
                                break;

                            if (!isSpanAttached(buffer, span))
                                break;

                            selectedSpan = span;

                            Selection.removeSelection(buffer);

                            buffer.setSpan(
                                    new BackgroundColorSpan(
                                            widget.getContext()
                                                    .getResources()
                                                    .getColor(
                                                            R.color.timeline_clickable_text_highlighted_background)),
                                    buffer.getSpanStart(selectedSpan),
                                    buffer.getSpanEnd(selectedSpan),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        ret = true;
                    }
                }

            }

                break;

            case MotionEvent.ACTION_UP: {
                // A release inside the bounds fires onPressUp, which then calls onTap; a release
                // outside only cancels. Either way the press ends here.
                if (pressedSpan != null) {
                    if (pressedSpan.containsPoint(x, y)) {
                        pressedSpan.onPressUp(widget);
                    } else {
                        pressedSpan.onPressCancel(widget);
                    }
                    pressedSpan = null;
                    ret = true;
                }

                // Runs whether or not the event was consumed; if selectedSpan is null it returns
                // at once.
                clearSpanHighlight(widget, buffer, selectedSpan);

                break;
            }

            // 当手指拖出范围时，清除还没有释放掉的spans
            case MotionEvent.ACTION_CANCEL: {
                if (pressedSpan != null) {
                    pressedSpan.onPressCancel(widget);
                    pressedSpan = null;
                    ret = true;
                }

                clearSpanHighlight(widget, buffer, selectedSpan);

                break;
            }
        }

        // 消费了该事件就移除选区
        if (ret)
            Selection.removeSelection(buffer);
        else
            ret = super.onTouchEvent(widget, buffer, event);
        // The result is true from the handling above, or else whatever LinkMovementMethod returned
        // for the unconsumed event, such as a link tap ending on ACTION_UP.
        return ret;
    }
}
