/*
 * LinearLayoutManager for the pager that blocks vertical scrolling while the activity's
 * countdownMode is 1, and otherwise uses the normal orientation check.
 */
package com.vivo.vreader.skit;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SkitLayoutManager extends LinearLayoutManager {

    public final SkitActivity activity;

    public SkitLayoutManager(SkitActivity activity,
                             Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        // Read on each scroll check, so a countdownMode change takes effect without recreating the
        // manager.
        if (activity.countdownMode == 1) {
            return false;
        }
        return super.canScrollVertically();
    }
}
