package com.quadedor.vv.baselibrary.utils.font;

import android.util.DisplayMetrics;

/**
 * Keeps pages at the normal text size whatever the system font scale is.
 */
public class FontScaleUtils {

    /**
     * Resets the scaled density to the plain density, so sp sizes match dp sizes.
     */
    public static void applyDisplayMetrics(DisplayMetrics metrics) {
        if (metrics == null) {
            return;
        }
        metrics.scaledDensity = metrics.density;
    }

    /**
     * Applied again when the configuration or a page's view changes.
     */
    public static void updateFontScale(DisplayMetrics metrics) {
        applyDisplayMetrics(metrics);
    }
}
