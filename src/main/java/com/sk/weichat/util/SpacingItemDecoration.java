/*
 * Computes per-item offsets so that every grid cell takes an equal share of the outer edges and
 * inner gaps. getItemOffsets takes the span count from a GridLayoutManager, or 1 for any other
 * manager, and converts dp to pixels. It then splits the cross-axis space into start and end
 * offsets and places the line gaps along the scroll axis.
 */
package com.sk.weichat.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal grid spacing: {@code spacing} dp between cells, {@code edge} dp around the grid;
 * {@code orientation} is the grid's RecyclerView.VERTICAL (1) or HORIZONTAL (0).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int edge;
    private final int orientation;

    public SpacingItemDecoration(int spacing, int edge, int orientation) {
        this.spacing = spacing;
        this.edge = edge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, for a view being removed, leaves outRect untouched.
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        float density = view.getResources().getDisplayMetrics().density;
        int s = Math.round(spacing * density);
        int e = Math.round(edge * density);
        int col = position % span;
        int line = position / span;
        int lastLine = (state.getItemCount() - 1) / span;
        // Example: span 3, s 10, e 20 gives perCell (40+20)/3 = 20. Column 0 gets start 20 and end
        // 0, column 1 gets 10 and 10, column 2 gets 0 and 20, so every cell loses 20 px and
        // adjacent cells sit 10 apart.
        int perCell = (2 * e + (span - 1) * s) / span;
        int start = e + col * (s - perCell);
        int end = perCell - start;
        // Only the first line gets e before it and only the last line gets e after it; other lines
        // are separated by s placed before them.
        int before = line == 0 ? e : s;
        int after = line == lastLine ? e : 0;
        // For a horizontal grid the axes swap: lines run left to right and columns top to bottom.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
