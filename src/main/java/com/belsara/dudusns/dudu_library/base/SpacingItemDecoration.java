/*
 * Computes RecyclerView item offsets so that items are separated by fixed horizontal and vertical
 * spacing. getItemOffsets picks a strategy from the layout manager. Grids and staggered grids go
 * through applyGridOffsets, which splits the horizontal spacing across columns. Linear lists get
 * equal side margins and spacing between rows. Adapter view types -1 and -2 get special handling,
 * and a type -1 item at position 0 is left out of the column and last-row arithmetic.
 */
package com.belsara.dudusns.dudu_library.base;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    protected int horizontalSpacing = 0;
    protected int verticalSpacing = 0;
    protected boolean includeEdge = false;
    /**
     * Span index of the staggered-grid item being measured; getItemOffsets sets it just before
     * calling applyGridOffsets, which reads it as the column.
     */
    private int staggeredSpanIndex = 0;

    public SpacingItemDecoration(int spacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view); // item position

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager must be tested before LinearLayoutManager because it is a subclass of
        // it and would otherwise get linear offsets.
        if (layoutManager instanceof GridLayoutManager) {
            applyGridOffsets(outRect, position, (GridLayoutManager) layoutManager, parent);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) layoutManager;
            sgl.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            staggeredSpanIndex = lp.getSpanIndex();
            applyGridOffsets(outRect, position, (StaggeredGridLayoutManager)layoutManager, parent);
        } else if (layoutManager instanceof LinearLayoutManager) {
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;

            // With includeEdge, the first item gets spacing above and every item gets spacing
            // below; without it, only items after the first get spacing above.
            if (includeEdge) {
                if (position == 0) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                if (position > 0) {
                    outRect.top = verticalSpacing;
                }
            }
        }
    }

    private void applyGridOffsets(Rect outRect,
                                  int position,
                                  RecyclerView.LayoutManager layoutManager,
                                  RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int type = adapter.getItemViewType(position);

        // -2 类型的项不设置偏移
        if (type == -2) {
            return;
        }

        // A type -1 item takes no side or top offset; it gets vertical spacing below only when
        // edges are excluded.
        if (!includeEdge && type == -1) {
            outRect.set(0, 0, 0, this.verticalSpacing);
            return;
        } else if (type == -1) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int itemCount = layoutManager.getItemCount();
        // When item 0 is type -1, position and count shift down by one so the grid starts after
        // it; for example, adapter position 4 becomes grid index 3.
        if (adapter.getItemViewType(0) == -1) {
            position = position - 1;
            itemCount = itemCount - 1;
        }

        int spanCount;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        int column = layoutManager instanceof StaggeredGridLayoutManager
                ? staggeredSpanIndex : position % spanCount; // item column

        // Both formula pairs keep every gap between neighbours equal to horizontalSpacing: with
        // spacing 12 and 3 spans, includeEdge gives (left, right) of (12, 4), (8, 8), (4, 12), and
        // the else branch gives (0, 8), (4, 4), (8, 0).
        if (includeEdge) {
            outRect.left = horizontalSpacing * (spanCount - column) / spanCount;
            outRect.right = horizontalSpacing * (column + 1) / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
        } else {
            outRect.left = horizontalSpacing * (column) / spanCount;
            outRect.right = horizontalSpacing * (spanCount - 1 - column) / spanCount;

        }
        // If the last adapter item is not type -2, the last grid row gets no bottom spacing;
        // otherwise every item gets it.
        if (adapter.getItemViewType(layoutManager.getItemCount() - 1) != -2) {
            if (isLastRow(position, spanCount, itemCount)) { //set 0

                outRect.bottom = 0;
            } else {
                outRect.bottom = verticalSpacing; //item bottom

            }
        } else {
            outRect.bottom = verticalSpacing; //item bottom

        }
    }

    /**
     * @param pos   position of Item
     * @param cols  column count
     * @param total total count
     * @return whether the item is in the last row
     */
    protected boolean isLastRow(int pos, int cols, int total) {
        // A total of 7 with 3 columns leaves a partial row, so only index 6 qualifies; a total of
        // 6 gives indexes 3 to 5.
        if ((total % cols == 0 && pos >= (total - cols)) || (
            (total % cols) != 0 && pos >= (total / cols) * cols)) {
            return true;
        }
        return false;
    }

}
