/*
 * ScrollView that sizes the last child of its content to fill the viewport below the pinned middle
 * children, and decides for each drag whether it or the inner list scrolls. onMeasure fixes that
 * last child's height. onInterceptTouchEvent compares the drag direction with getMaxScroll and
 * with the list set through setAbsListView.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部 + 标签 + ViewPager 的外层 ScrollView（与会回弹的 CustomerScrollView 不是一回事）。
 * <p>
 * 约定：唯一的子 View 是竖直的容器，第一个子 View 是可滚走的头部，其余（标签、ViewPager）
 * 合起来正好占满一屏——最后一个子 View（ViewPager）的高度在 onMeasure 里补足。
 * 头部还没完全滚走时，上滑由本 View 处理；头部滚走后交给 setAbsListView 给的内层列表
 * （ListView / RecyclerView）；内层列表已在顶部时下拉，又由本 View 把头部拉回来。
 */
public class MyCustomerScrollView extends ScrollView {

    /**
     * Null means there is no inner list, which counts as a list already at its top.
     */
    private View absListView;
    private float lastY;
    private final int touchSlop;

    public MyCustomerScrollView(Context context) {
        this(context, null);
    }

    public MyCustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 当前页面里可滚动的列表 */
    public void setAbsListView(View view) {
        this.absListView = view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        int count = content.getChildCount();
        if (count < 2) {
            return;
        }
        int pinned = 0;
        for (int i = 1; i < count - 1; i++) {
            View child = content.getChildAt(i);
            if (child.getVisibility() != GONE) {
                pinned += child.getMeasuredHeight();
            }
        }
        View last = content.getChildAt(count - 1);
        // For example, with a 1000-high viewport, no padding and a 100-high tab strip, the last
        // child gets 900, so once the header scrolls off, the tabs and pager exactly fill the
        // screen.
        int wanted = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - pinned;
        ViewGroup.LayoutParams lp = last.getLayoutParams();
        // Re-measuring only on a change avoids an extra pass each time; the second super.onMeasure
        // picks up the new height.
        if (wanted > 0 && lp.height != wanted) {
            lp.height = wanted;
            last.setLayoutParams(lp);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getMaxScroll() {
        // Scroll distance at which the header is fully gone; for example, 1300 of content in a
        // 1000 viewport gives 300.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // The ScrollView still sees the down event, while returning false keeps it going
                // to the children.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // lastY is set only on down, so dy is the total drag since the finger landed.
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) < touchSlop) {
                    return false;
                }
                boolean headerShowing = getScrollY() < getMaxScroll();
                boolean listAtTop = absListView == null || !absListView.canScrollVertically(-1);
                // 上滑且头部还在：先滚走头部；下拉且列表已到顶：拉回头部
                return (dy < 0 && headerShowing) || (dy > 0 && listAtTop && getScrollY() > 0);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
