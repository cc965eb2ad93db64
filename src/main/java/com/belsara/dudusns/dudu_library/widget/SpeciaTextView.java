/*
 * A TextView that decides, touch by touch, whether an event lands on a clickable or pressable
 * span. onTouchEvent passes events that isTouchOutsideSpan reports as outside any span to the
 * movement method, and returns false for them when dispatchToParent is set so the parent can
 * handle them. All other events get TextView's normal handling. A long press asks a LinkMovement
 * method to cancel any pressed span.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpeciaTextView extends TextView {

    private boolean dispatchToParent;



    public SpeciaTextView(Context context) {
        super(context);
        init(context);
    }

    public SpeciaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeciaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * 返回true代表事件发生在Span区域之外（或不是按下/抬起事件），返回false代表事件发生在Span之上
     */
    public boolean isTouchOutsideSpan(MotionEvent event){
    	int action = event.getAction();
    	// Only down and up are tested; every other action, such as a move, counts as outside.
    	if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Obtain the clicked area
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Remove offset
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            // Add offset
            x += getScrollX();
            y += getScrollY();

            // Find the tapped area
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // If the X coordinate is beyond the end of the line,
            // the touch lies outside any span.
            if (x > layout.getLineRight(line)) {
            	return true;
            }

            // If the text isn't spanned return      
            if (!(getText() instanceof Spannable)) {
                return true;
            }
            Spannable buffer = (Spannable) getText();
            // Either a ClickableSpan or a PressableSpan at the offset counts as a hit; the touch
            // is outside only when both lookups are empty.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link == null || link.length==0) {            
            	PressableSpan[] spans = buffer.getSpans(off, off, PressableSpan.class);
                if(spans == null || spans.length == 0){
					return true;
                }
            }
            return false;
        }
		return true;
    }
    
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        MovementMethod m = getMovementMethod();
        CharSequence text = getText();
        if (m != null && text instanceof Spannable && isTouchOutsideSpan(event)) {
            m.onTouchEvent(this, (Spannable) text, event);
            // With dispatchToParent set, returning false lets the parent take the event after the
            // movement method has already seen it.
            if(dispatchToParent){
            	return false;
            }
        }
        return super.onTouchEvent(event);
    }   

    /*
     * 长按时取消Span的按压状态
     */
    @Override
    public boolean performLongClick () {
        MovementMethod m = getMovementMethod ();
        // Only LinkMovement keeps a pressed span that can be cancelled.
        if (m != null && m instanceof LinkMovement) {
            LinkMovement linkMovement = (LinkMovement)m;
            linkMovement.cancelPress (this);
        }
        return super.performLongClick  ();
    }

    public void setDispatchToParent(boolean dispatchToParent) {
		this.dispatchToParent = dispatchToParent;
	}
    
    /**
     * Returns its argument unchanged.
     */
    public static String passThrough(String passThroughUrl)
    {
        return passThroughUrl;
    }

}
