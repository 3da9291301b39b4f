package com.quadedor.vv.swipebacklayout.activity;

/**
 * Implemented by pages that can be closed with a swipe.
 */
public interface SwipeBackCallback {
    boolean canSwipeBack();

    void onEnableGestureChanged(boolean enable);
}
