/*
 * Linear layout manager whose programmatic smooth scrolls run at a slower, density-scaled speed
 * and stop with the target item at the start of the list. smoothScrollToPosition builds a
 * SnappingSmoothScroller with an overridden per-pixel speed, aims it at the position and passes it
 * to startSmoothScroll.
 */
package com.vivo.declaim.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 控制自动滚动的速度
     */
    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // Speed is 100 ms per inch, four times slower than LinearSmoothScroller's default of 25.
        // At 480 dpi each pixel takes 100/480 ≈ 0.21 ms, so a 1000 px scroll lasts about 208 ms.
        // The zero-dpi check avoids dividing by zero.
        SnappingSmoothScroller snappingSmoothScroller = new SnappingSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                if(displayMetrics.densityDpi == 0) {
                    return 0;
                }
                return 100f / displayMetrics.densityDpi;
            }
        };
        snappingSmoothScroller.setTargetPosition(position);
        startSmoothScroll(snappingSmoothScroller);
    }


    public class SnappingSmoothScroller extends LinearSmoothScroller {

        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Direction comes from the enclosing layout manager, which already accounts for
         * orientation and reverse layout.
         */
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * SNAP_TO_START scrolls until the target's top edge meets the list's top, rather than
         * stopping as soon as the target becomes visible.
         */
        @Override
        public int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

    }
}
