/*
 * TextView that switches between a 4-line limit and no limit on each click. For a list row it
 * keeps the flag in a caller-owned SparseBooleanArray keyed by position: the three-argument
 * setText restores the flag before showing the text, and onClick writes the new flag back.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：收起时最多显示 COLLAPSED_LINES 行，点击展开/收起。
 * 在列表里用时，展开状态按位置存在调用方给的 SparseBooleanArray 里，行复用时不会串。
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    private SparseBooleanArray expandedStates;
    private int position;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setMaxLines(COLLAPSED_LINES);
    }

    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        // A position never stored, or a null map, starts collapsed. For example, after position 3
        // was expanded, a view recycled for position 7 reads get(7, false) and collapses.
        setExpanded(expandedStates != null && expandedStates.get(position, false));
        setText(text);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void onClick(View v) {
        setExpanded(!expanded);
        if (expandedStates != null) {
            expandedStates.put(position, expanded);
        }
    }
}
