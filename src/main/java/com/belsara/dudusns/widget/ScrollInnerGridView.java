/*
 * GridView that reports the full height of all its rows, so an outer scrolling container does the
 * scrolling instead of the grid.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在可滚动容器里的 GridView：高度按全部内容展开。
 */
public class ScrollInnerGridView extends GridView {

    public ScrollInnerGridView(Context context) {
        super(context);
    }

    public ScrollInnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollInnerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让它全部展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by 2 keeps the size inside the 30-bit size field of MeasureSpec; AT_MOST with
        // that size lets GridView add up the height of every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
