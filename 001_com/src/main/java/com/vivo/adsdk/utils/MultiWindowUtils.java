/*
 * Reports the split-screen state of the activity behind a context. isInMultiWindowMode returns
 * false when no activity can be found or the API level is below N. isInMultiWindowTopHalf compares
 * the window's screen position with a quarter of the screen height.
 */
package com.vivo.adsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class MultiWindowUtils {
    public static boolean isInLandMultiWindowMode(Context context) {
        return !ScreenUtils.isPortraitInPhysicsDisplay(context) && isInMultiWindowMode(context);
    }

    public static boolean isInMultiWindowMode(Context context) {
        Activity activity = ActivityUtils.getActivityFromContext(context);
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInMultiWindowMode();
        }
        return false;
    }

    public static boolean isInMultiWindowTopHalf(Activity activity, boolean isPortrait) {
        View decorView = activity.getWindow().getDecorView();
        int[] location = new int[2];
        decorView.getLocationOnScreen(location);
        // The threshold is a quarter of the screen height. For example, a height of 2400 gives
        // 600, and a window whose top edge is at y ≤ 600 counts as the top half. In landscape, the
        // x coordinate is compared with the same value.
        int screenHeight = (int) (((float) ScreenUtils.getScreenHeight(activity)) / 4.0f);
        return isPortrait ? location[1] <= screenHeight : location[0] <= screenHeight;
    }
}
