package com.vivo.ad.adsdk.utils;

import android.view.View;

/**
 * Enabled / disabled look of a view: a disabled view is drawn dimmed, an enabled one opaque.
 * The callers set the view's enabled state themselves.
 */
public class ViewUtils {
    public static final float DISABLED_ALPHA = 0.3f;

    private ViewUtils() {
    }

    /** dim: draw the view dimmed (true) or leave its look as it is (false). */
    public static void disableView(View view, boolean dim) {
        if (view == null) {
            return;
        }
        if (dim) {
            view.setAlpha(DISABLED_ALPHA);
        }
    }

    public static void enableView(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(1f);
    }
}
