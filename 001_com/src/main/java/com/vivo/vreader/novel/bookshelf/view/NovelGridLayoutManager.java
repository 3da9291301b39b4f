/*
 * A GridLayoutManager that turns off predictive item animations and catches
 * IndexOutOfBoundsException during child layout, logging it instead of letting it propagate.
 */
package com.vivo.vreader.novel.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VLog;

public class NovelGridLayoutManager extends GridLayoutManager {

    public NovelGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NovelGridLayoutManager(Context context, AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive
        // animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            VLog.d("NOVEL_NovelGridLayoutManager", "IndexOutOfBoundsException : " + e.toString());
        }
    }
}
