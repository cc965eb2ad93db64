/*
 * Shows a list of pages in a ViewPager, building each page with a holder from the HolderCreator,
 * and overlays a bottom row of indicator dots. Dots are rebuilt whenever the data or the indicator
 * images change, and a page-change listener keeps the highlighted dot in step with both swipes and
 * automatic turns. Automatic turning is a self-reposting Runnable gated by the turning flag: a
 * touch holds it, release restarts the full interval, and detaching removes the pending post.
 * Manual swiping can be turned off on the inner pager without affecting automatic turns.
 */
package com.belsara.dudusns.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsara.dudusns.widget.convenientbanner.holder.HolderCreator;
import com.belsara.dudusns.widget.convenientbanner.listener.OnPageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示各页（由 HolderCreator 创建的 PageHolder 绘制），底部居中一排指示点；
 * startTurning 后按间隔自动翻到下一页（最后一页之后回到第一页）。
 */
public class ConvenientBanner extends FrameLayout {

    private final BannerViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * One dot per page, in data order, so dot i matches page i.
     */
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    private List<?> data;
    private HolderCreator holderCreator;
    private OnPageClickListener onPageClickListener;
    /**
     * Kept so that setPages can rebuild the dots for new data.
     */
    private int[] indicatorRes;
    private long turningInterval;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && data != null && data.size() > 1) {
                // Wraps after the last page, e.g. with 3 pages, page 2 goes to (2 + 1) % 3 = 0;
                // the task then posts itself again.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
                postDelayed(this, turningInterval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        // The pager is added before the dot row, so the dots are drawn above the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls from turnTask.
                updateIndicators(position);
            }
        });
    }

    public ConvenientBanner setPages(HolderCreator holderCreator, List<?> data) {
        this.holderCreator = holderCreator;
        this.data = data;
        // A new adapter each time makes the pager drop the pages built for the previous data.
        viewPager.setAdapter(new BannerAdapter());
        // Dots set up before setPages are rebuilt here for the new page count.
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    public List<?> getData() {
        return data;
    }

    /** @param res {未选中图, 选中图} */
    public ConvenientBanner setPageIndicator(int[] res) {
        indicatorRes = res;
        indicatorLayout.removeAllViews();
        indicators.clear();
        // Fewer than two pages leave the dot row empty.
        if (data == null || data.size() < 2) {
            return this;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }
        // Highlights the current page at once instead of waiting for a page change.
        updateIndicators(viewPager.getCurrentItem());
        return this;
    }

    private void updateIndicators(int position) {
        if (indicatorRes == null) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            // Index 1 is the selected image and index 0 the unselected one, so the array needs at
            // least two entries.
            indicators.get(i).setImageResource(i == position ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    public ConvenientBanner startTurning(long interval) {
        // Removing any pending post first keeps repeated calls from running two timers.
        stopTurning();
        turningInterval = interval;
        turning = true;
        postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /** false 时不能用手滑动翻页 */
    public void setManualPageable(boolean manualPageable) {
        viewPager.pageable = manualPageable;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动翻页
        if (turning) {
            // Only active turning is paused; a held finger removes the pending turn.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnTask);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release or cancel starts a full new interval rather than resuming the old
                // countdown.
                removeCallbacks(turnTask);
                postDelayed(turnTask, turningInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The turning flag stays true, so a later touch release posts the task again.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The creator's result is cast, so it must return a PageHolder; each page gets its own
            // holder.
            PageHolder holder = (PageHolder) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.updateUI(container.getContext(), position, data.get(position));
            // The click listener is read when a page is built, so a listener set afterwards
            // reaches only pages built later.
            if (onPageClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageClickListener.onPageClick(position);
                    }
                });
            }
            container.addView(view);
            // The page view is its own key, which isViewFromObject checks by identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 可关掉手动滑动的 ViewPager */
    private static class BannerViewPager extends ViewPager {
        /**
         * When false, the pager neither intercepts nor handles touches, while setCurrentItem from
         * auto-turning still works.
         */
        boolean pageable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return pageable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return pageable && super.onTouchEvent(ev);
        }
    }
}
