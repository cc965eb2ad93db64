/*
 * Stacks up to three adapter views from the current position, each lower one shifted 8dp further
 * down, and lets the top card be dragged sideways. The deck takes over a gesture only when it is
 * mostly horizontal, then moves and tilts the top card with the finger. On release past a third of
 * the width the card flies off, position advances, the stack is rebuilt and the callback learns
 * the swiped index. Otherwise the card springs back. After the last card the deck reports empty,
 * starts again from index 0 and reports the restart. Every data change rebuilds all card views.
 */
package com.belsara.dudusns.widget.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 卡片堆：按 adapter 从当前位置起叠放最多 CARDS_SHOWN 张卡片，最上面一张可左右拖走。
 * 拖过宽度的 1/3 松手即飞出并回调 onCardLeft / onCardRight(位置)，否则弹回；
 * 全部划完回调 onDeckEmpty，随后从第一张重新开始并回调 onDeckRestart。
 */
public class SwipeDeck extends FrameLayout {

    public interface SwipeEventCallback {
        void onCardLeft(int position);

        void onCardRight(int position);

        void onCardMoved();

        void onDeckEmpty();

        void onDeckRestart();
    }

    private static final int CARDS_SHOWN = 3;
    /** 下层卡片每层下移的距离（dp） */
    private static final int CARD_OFFSET_DP = 8;

    private Adapter adapter;
    private SwipeEventCallback eventCallback;
    /**
     * Adapter index of the top card; the stack covers position up to two further indices.
     */
    private int position;
    private boolean hardwareAcceleration;
    private float downX;
    private float downY;
    private View topCard;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Changed data keeps the current position unless the adapter is now empty;
            // invalidation always returns to the first card.
            if (adapter.getCount() == 0) {
                position = 0;
            }
            refreshCards();
        }

        @Override
        public void onInvalidated() {
            position = 0;
            refreshCards();
        }
    };

    public SwipeDeck(Context context) {
        super(context);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        hardwareAcceleration = enabled;
    }

    public void setEventCallback(SwipeEventCallback callback) {
        this.eventCallback = callback;
    }

    public void setAdapter(Adapter adapter) {
        // The observer follows only one adapter at a time, so the old one is detached first.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        refreshCards();
    }

    private void refreshCards() {
        // Rebuilds from scratch each time: every card is requested with a null convertView, so no
        // view is reused.
        removeAllViews();
        topCard = null;
        if (adapter == null) {
            return;
        }
        float offset = CARD_OFFSET_DP * getResources().getDisplayMetrics().density;
        // Example: position 4 with 6 items gives min(7, 6) - 1 = 5, so cards 5 then 4 are added.
        // When position is at or past the count, no card is added and topCard stays null.
        int last = Math.min(position + CARDS_SHOWN, adapter.getCount()) - 1;
        // 从最下面一张开始加，最上面的卡片最后加
        for (int i = last; i >= position; i--) {
            View card = adapter.getView(i, null, this);
            if (hardwareAcceleration) {
                card.setLayerType(LAYER_TYPE_HARDWARE, null);
            }
            // Depth below the top card times 8dp, e.g. the card at position + 2 sits 16dp lower.
            card.setTranslationY((i - position) * offset);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Ends as the card at position, added last and therefore drawn on top by the
            // FrameLayout.
            topCard = card;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The down point is recorded here because a child may consume the down and
                // onTouchEvent would never see it.
                return false;
            case MotionEvent.ACTION_MOVE:
                // 横向拖动才接管，点击仍交给卡片
                return Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)
                        && Math.abs(ev.getX() - downX) > 10 * getResources().getDisplayMetrics().density;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null) {
            return false;
        }
        // Measured from the down point saved by onInterceptTouchEvent or by the down case below.
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                topCard.setTranslationX(dx);
                // Tilt grows with distance: a drag of the full width gives 15 degrees, half the
                // width 7.5.
                topCard.setRotation(dx / getWidth() * 15);
                if (eventCallback != null) {
                    eventCallback.onCardMoved();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a 900px wide deck the card must travel more than 300px either way to be
                // thrown.
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipeOut(dx > 0);
                } else {
                    // Clears any end listener left on this view's animator, so the spring-back
                    // cannot trigger deck logic.
                    topCard.animate().translationX(0).rotation(0).setDuration(200).setListener(null).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void swipeOut(final boolean right) {
        final View card = topCard;
        // With topCard null, touch handling ignores input until the stack is rebuilt after the
        // animation.
        topCard = null;
        final int swiped = position;
        // One and a half widths takes the tilted card fully off screen.
        card.animate().translationX(right ? getWidth() * 1.5f : -getWidth() * 1.5f)
                .setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The stack is rebuilt before callbacks run, so they already see the next card on
                // top.
                position = swiped + 1;
                refreshCards();
                if (eventCallback != null) {
                    if (right) {
                        eventCallback.onCardRight(swiped);
                    } else {
                        eventCallback.onCardLeft(swiped);
                    }
                }
                // After the last card the deck is briefly empty when onDeckEmpty fires, then is
                // rebuilt from index 0 before onDeckRestart.
                if (position >= adapter.getCount()) {
                    if (eventCallback != null) {
                        eventCallback.onDeckEmpty();
                    }
                    position = 0;
                    refreshCards();
                    if (eventCallback != null) {
                        eventCallback.onDeckRestart();
                    }
                }
            }
        }).start();
    }
}
