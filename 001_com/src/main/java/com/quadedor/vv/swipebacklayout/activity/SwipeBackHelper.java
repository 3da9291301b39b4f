package com.quadedor.vv.swipebacklayout.activity;

import android.app.Activity;

/**
 * Ties an activity to the SwipeBackLayout that wraps its window content.
 */
public class SwipeBackHelper {
    public final Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }
}
