/*
 * Computes a scale for a video UI element from the share of screen width its span covers, clamped
 * to a range read from resources.
 */
package com.vivo.ad.adsdk.video.player.utils;

import android.view.View;

import com.vivo.ad.adsdk.ScaleResources;
import com.vivo.vreader.common.utils.ScreenConfigManager;

public class VideoElementScaler {

    public static Float minScale;

    public static Float maxScale;

    public static float scaleElement(View view, int start, int end) {
        // The span is inclusive, so start 0 and end 539 on a 1080-wide screen give 540/1080 = 0.5
        // before clamping.
        float size = end - start + 1.0F;
        float width = size / ScreenConfigManager.INSTANCE.screenWidth;
        // The bounds are loaded on the first call and cached statically for later calls.
        if (minScale == null || maxScale == null) {
            minScale = Float.valueOf(view.getResources().getFraction(ScaleResources.min_video_ui_element_scale, 1, 1));
            maxScale = Float.valueOf(view.getResources().getFraction(ScaleResources.max_video_ui_element_scale, 1, 1));
        }
        if (width < minScale.floatValue()) {
            return minScale.floatValue();
        }
        if (!(width > maxScale.floatValue())) {
            return width;
        }
        return maxScale.floatValue();
    }
}
