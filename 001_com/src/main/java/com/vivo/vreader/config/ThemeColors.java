/*
 * Exposes two fixed color tables, each read once from the app resources by resource id when the
 * class is first used.
 */
package com.vivo.vreader.config;

import android.content.res.Resources;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public final class ThemeColors {

    public static final int[] primaryColors;
    public static final int[] secondaryColors;

    static {
        // The colors are resolved with the resources active at class load, so the arrays do not
        // follow later configuration or theme changes.
        Resources res = AdSdkUtils.getAppContext().getResources();
        primaryColors = new int[]{
                res.getColor(2114324403),
                res.getColor(2114324404),
                res.getColor(2114324405),
                res.getColor(2114324406),
                res.getColor(2114324407),
                res.getColor(2114324408),
                res.getColor(2114324409),
        };
        secondaryColors = new int[]{
                res.getColor(2114324410),
                res.getColor(2114324411),
                res.getColor(2114324412),
                res.getColor(2114324413),
                res.getColor(2114324414),
                res.getColor(2114324415),
                res.getColor(2114324416),
        };
    }
}
