/*
 * A relative layout whose height follows its width at 20:9. onMeasure records a provisional size
 * to learn the width, then measures itself and its children with an exact width and an exact
 * height of width * 9 / 20.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
 * 20:9的布局(宽为基准)
 */
public class Rect20x9Layout extends RelativeLayout {

    public Rect20x9Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Rect20x9Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect20x9Layout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int calculateW = widthMeasureSpec * 9 / 20;
        int calculateH = getDefaultSize(0, calculateW);
        // getDefaultSize(0, spec) gives the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so an unspecified width leads to a 0 by 0 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), calculateH);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 强制高度适应宽度*9/20

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Integer division truncates: width 1080 gives 1080 * 9 / 20 = 486. super then sets the
        // final measured size from these exact specs.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 20, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
