/*
 * FrameLayout that lets the user drag its content down at the top or up at the bottom, driven by a
 * small state machine. It moves from IDLE to PULLING once a drag past touch slop starts at an
 * edge. It moves on to LOADING if the drag is released at least triggerDistance away with a
 * listener set, and returns to IDLE through finishRefresh or finishLoad. The drag shifts the
 * content with setTranslationY while the top or bottom indicator shows hint text, and reset
 * restores the state and animates the content back.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包住一个可滚动的内容 View（布局里的子 View）：内容在顶部时下拉触发 onRefresh，
 * 在底部时上拉触发 onLoadMore。拉过 triggerDistance 松手就停在“正在加载”，等调用方
 * finishRefresh / finishLoad(结果) 后显示结果并收回。
 * 结果：0 成功，1 失败，2 没有更多，其余只收回。
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_LOADING = 2;

    private OnRefreshListener onRefreshListener;
    private View contentView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * 60 dp in pixels, for example 180 px at density 3. It is also the indicators' height, so a
     * content offset of exactly this much uncovers the whole indicator.
     */
    private final int triggerDistance;
    private final int touchSlop;
    private int state = STATE_IDLE;
    private float lastY;
    /**
     * Signed content translation: positive pulls down for refresh, negative pulls up for more.
     */
    private float offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createIndicator(context, Gravity.TOP);
        footerView = createIndicator(context, Gravity.BOTTOM);
    }

    private TextView createIndicator(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setVisibility(INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, gravity);
        addView(view, lp);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 提示文字在构造时先加入，布局里的内容 View 在它们之后、画在上层
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                // Only called for inflated layouts; content added in code leaves contentView null,
                // and no pull ever starts.
                contentView = child;
                break;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || state == STATE_LOADING) {
            // While loading, every touch is taken here so the content cannot scroll.
            return state == STATE_LOADING;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if ((dy > touchSlop && !contentView.canScrollVertically(-1))
                        || (dy < -touchSlop && !contentView.canScrollVertically(1))) {
                    // The pull measures from this point, not from the down position, so the slop
                    // distance is not added to the offset.
                    lastY = ev.getY();
                    state = STATE_PULLING;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 内容不接手的触摸（没有可点的子 View）也由这里判断是否开始拉动
        if (state == STATE_IDLE && onInterceptTouchEvent(event)) {
            return true;
        }
        if (state != STATE_PULLING) {
            // Claiming the down event is what makes later moves arrive here when no child took the
            // touch.
            return state == STATE_LOADING || event.getAction() == MotionEvent.ACTION_DOWN;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement: a 40 px move adds 20, so a 180 px trigger needs 360 px
                // of finger travel.
                offset += (event.getY() - lastY) / 2;
                lastY = event.getY();
                moveContent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a listener, a pull always springs back, however far it went.
                if (Math.abs(offset) >= triggerDistance && onRefreshListener != null) {
                    boolean refresh = offset > 0;
                    // While loading, the content rests exactly at the trigger distance.
                    offset = refresh ? triggerDistance : -triggerDistance;
                    moveContent();
                    state = STATE_LOADING;
                    (refresh ? headerView : footerView).setText("正在加载...");
                    if (refresh) {
                        onRefreshListener.onRefresh(this);
                    } else {
                        onRefreshListener.onLoadMore(this);
                    }
                } else {
                    reset();
                }
                return true;
        }
        return true;
    }

    private void moveContent() {
        contentView.setTranslationY(offset);
        headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (offset > 0) {
            headerView.setText(offset >= triggerDistance ? "释放加载" : "下拉加载");
        } else if (offset < 0) {
            footerView.setText(-offset >= triggerDistance ? "释放加载" : "上拉加载");
        }
    }

    public void finishRefresh(int result) {
        finish(headerView, result);
    }

    public void finishLoad(int result) {
        finish(footerView, result);
    }

    private void finish(TextView indicator, int result) {
        // Called while nothing is loading, for example a second time, it only resets.
        if (state != STATE_LOADING) {
            reset();
            return;
        }
        // The message goes on the indicator the caller picked and stays for 500 ms before reset;
        // unknown codes reset at once.
        switch (result) {
            case 0:
                indicator.setText("加载成功");
                break;
            case 1:
                indicator.setText("加载失败");
                break;
            case 2:
                indicator.setText("没有更多了");
                break;
            default:
                reset();
                return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }

    private void reset() {
        // State and offset change at once, while the content takes 200 ms to slide back.
        state = STATE_IDLE;
        offset = 0;
        if (contentView != null) {
            contentView.animate().translationY(0).setDuration(200).start();
        }
        headerView.setVisibility(INVISIBLE);
        footerView.setVisibility(INVISIBLE);
    }
}
