/*
 * LinearLayoutManager variant that catches any Exception from laying out children and logs it
 * through VideoLog, so that pass stops early instead of crashing.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class CommonLinearLayoutManager extends LinearLayoutManager {
    /**
     * Protected, so only subclasses and same-package code can create it; the superclass's
     * vertical, non-reversed defaults apply.
     */
    protected CommonLinearLayoutManager() {
        super(null);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }
}
