/*
 * Exposes the two fraction resource IDs for the video UI element scale bounds under local constant
 * names.
 */
package com.vivo.ad.adsdk;

import com.vivo.vreader.R;

/**
 * Wrapper for referencing scale resources
 */
public final class ScaleResources {
    public static final int max_video_ui_element_scale = R.fraction.max_video_ui_element_scale;
    public static final int min_video_ui_element_scale = R.fraction.min_video_ui_element_scale;
}
