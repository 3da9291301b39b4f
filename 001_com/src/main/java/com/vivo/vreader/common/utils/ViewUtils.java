package com.vivo.vreader.common.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * View geometry helpers.
 */
public class ViewUtils {

    /**
     * The part of the view visible on screen as {left, top, right, bottom} in window coordinates;
     * all 0 when the view is null or not visible at all.
     */
    public static int[] getVisibleBounds(View view) {
        int[] bounds = new int[4];
        if (view == null) {
            return bounds;
        }
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect)) {
            bounds[0] = rect.left;
            bounds[1] = rect.top;
            bounds[2] = rect.right;
            bounds[3] = rect.bottom;
        }
        return bounds;
    }
}
