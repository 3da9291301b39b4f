/*
 * GridLayoutManager whose layout pass catches any Exception thrown by the superclass and logs it
 * through VideoLog. A failing pass therefore stops early instead of crashing; everything else is
 * inherited.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class CommonGridLayoutManager extends GridLayoutManager {
    public boolean layoutEnabled = true;

    /**
     * The four-argument constructor is the one RecyclerView calls when a layout manager is named
     * in XML attributes.
     */
    public CommonGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
