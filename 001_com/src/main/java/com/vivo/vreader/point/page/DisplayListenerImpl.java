package com.vivo.vreader.point.page;

import android.hardware.display.DisplayManager;

import com.vivo.ad.adsdk.utils.AdUiUtils;

/** A display change (a turn of the screen) while a page's view shows full screen hides the navigation bar again. */
public class DisplayListenerImpl implements DisplayManager.DisplayListener {
    public final BaseWebViewActivity activity;

    public DisplayListenerImpl(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        if (activity.customView != null) {
            AdUiUtils.hideNavigationBar(activity);
        }
    }
}
