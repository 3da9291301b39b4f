package com.vivo.ad.adsdk.view.swipeback.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity whose page can be swiped away to the right to go back (see {@link SwipeBackLayout}).
 * Subclasses that return false from isSupportSwipeBack() behave as plain activities.
 */
public class SwipeBackActivity extends FragmentActivity {
    public SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSupportSwipeBack()) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackLayout != null) {
            swipeBackLayout.attachToActivity(this);
        }
    }

    public boolean isSupportSwipeBack() {
        return true;
    }

    /** Pages that return true can be swiped back from anywhere on the screen, not only the edge. */
    public boolean isSupportFullScreenBack() {
        return false;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    /** Slides the page out and finishes the activity. */
    public void scrollToFinishActivity() {
        if (swipeBackLayout != null) {
            swipeBackLayout.scrollToFinishActivity();
        } else {
            finish();
        }
    }
}
