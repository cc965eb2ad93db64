/*
 * LinearLayout whose children act as single-choice options through the selected state. After
 * inflation, each child's clicks go to onClick, which deselects all children, selects the clicked
 * one and notifies the listener.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 单选组：子 View 之间单选，选中的子 View 为 selected 状态（由其背景/图片选择器显示），
 * 点击时通知 OnCheckedListener。
 */
public class SimpleRaidoGroup extends LinearLayout implements View.OnClickListener {

    public interface OnCheckedListener {
        void onChecked(View view);
    }

    private OnCheckedListener onCheckedListener;

    public SimpleRaidoGroup(Context context) {
        super(context);
    }

    public SimpleRaidoGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only children present at inflation get the click listener; children added later can
            // be cleared but never selected by a tap.
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.onCheckedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the already selected child does nothing and sends no callback.
        if (v.isSelected()) {
            return;
        }
        clearSelection();
        v.setSelected(true);
        if (onCheckedListener != null) {
            onCheckedListener.onChecked(v);
        }
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
