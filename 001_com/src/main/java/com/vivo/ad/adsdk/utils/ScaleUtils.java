/*
 * Turns a span width in pixels into a fraction of the screen width, kept within bounds read from
 * resources. The screen width and the bounds are cached in static fields on first use.
 */
package com.vivo.ad.adsdk.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.vivo.ad.adsdk.ScaleResources;

import java.util.Formatter;
import java.util.Locale;

public class ScaleUtils {
    public static StringBuilder formatBuilder = new StringBuilder();
    public static Float maxScale;
    public static Float minScale;
    public static int screenWidth;

    static {
        new Formatter(formatBuilder, Locale.getDefault());
        minScale = null;
        maxScale = null;
    }

    // Width of the span relative to the screen width, clamped to the configured scale bounds.
    public static float computeScale(View view, int start, int end) {
        if (view == null) {
            return 0.0f;
        }
        // The width is read once. If no window service is found it stays 0 and is read again on
        // the next call, and the division then gives Infinity, which the clamp turns into the
        // maximum.
        if (screenWidth == 0 && AdSdkUtils.getCoreContext() != null) {
            Context coreContext = AdSdkUtils.getCoreContext();
            int width = 0;
            if (coreContext != null) {
                WindowManager windowManager = (WindowManager) coreContext.getSystemService("window");
                if (windowManager != null) {
                    width = windowManager.getDefaultDisplay().getWidth();
                }
            }
            screenWidth = width;
        }
        // The span is inclusive: start 0 and end 359 on a 1080-pixel screen give 360 / 1080 ≈ 0.33
        // before clamping.
        float scale = ((end - start) + 1.0f) / screenWidth;
        if (minScale == null || maxScale == null) {
            minScale = Float.valueOf(view.getResources().getFraction(ScaleResources.min_video_ui_element_scale, 1, 1));
            maxScale = Float.valueOf(view.getResources().getFraction(ScaleResources.max_video_ui_element_scale, 1, 1));
        }
        return scale < minScale.floatValue() ? minScale.floatValue() : scale > maxScale.floatValue() ? maxScale.floatValue() : scale;
    }
}
