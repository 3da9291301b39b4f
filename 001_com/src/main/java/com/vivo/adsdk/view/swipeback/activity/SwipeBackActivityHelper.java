/*
 * Prepares an activity for swipe-back. onActivityCreate clears the window and decor view
 * backgrounds and inflates the container layout, and onPostCreate attaches that layout, so the two
 * must be called in that order. Until onActivityCreate runs, findViewById and getSwipeBackLayout
 * return null.
 */
package com.vivo.adsdk.view.swipeback.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.browser.sdk.ad.R$layout;

public class SwipeBackActivityHelper {
    public Activity mActivity;

    public SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }


    public void onActivityCreate() {
        // A ColorDrawable with color 0 is fully transparent.
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated without a parent, so the layout has no place in the view tree until
        // attachToActivity.
        mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(mActivity).inflate(R$layout.adsdk_ad_detail_container, null);
    }

    public <T extends View> T findViewById(int id) {
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        } else {
            return null;
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void onPostCreate() {
        // Throws NullPointerException if onActivityCreate has not run first.
        mSwipeBackLayout.attachToActivity(mActivity);
    }
}
