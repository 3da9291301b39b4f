package com.vivo.ad.adsdk.utils;

import android.view.View;

/**
 * The enabled / disabled look of a view under the names its callers use; see {@link ViewUtils}.
 */
public final class ViewVisibilityUtils {

    private ViewVisibilityUtils() {
    }

    /** Draws the view opaque (its enabled look). */
    public static void show(View view) {
        ViewUtils.enableView(view);
    }

    /** dim: draw the view dimmed (its disabled look). */
    public static void hide(View view, boolean dim) {
        ViewUtils.disableView(view, dim);
    }
}
