/*
 * Gives each cell of a grid with spanCount columns its share of the column gaps, so every column
 * keeps the same width, and puts verticalSpacing above each row after the first.
 */
package com.vivo.vreader.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: horizontalSpacing between columns and verticalSpacing
 * between rows (none at the outer edges).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1, as while it is being removed) gets no offsets, and
        // spanCount 0 would divide by zero below.
        if (position < 0 || spanCount <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        // The column comes from the adapter position, which holds when every item takes one span.
        // With 3 columns and spacing 30 the left/right pairs are 0/20, 10/10 and 20/0, so each gap
        // is 20+10 or 10+20 = 30 and each cell gives up 20.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        outRect.top = position >= spanCount ? verticalSpacing : 0;
        outRect.bottom = 0;
    }
}
