/*
 * A relative layout that is always as tall as it is wide. onMeasure reads the width from the
 * incoming spec, then measures itself and its children with that width as an exact spec in both
 * directions.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
 * 方形的布局(宽为基准)
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The incoming height spec is ignored: width 720 gives a 720 by 720 layout, and an
        // UNSPECIFIED width gives 0 by 0.
        int widthSquare = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthSquare, widthSquare);
    }
}
