package com.vivo.ad.adsdk;

/**
 * Wrapper for referencing scale resources
 */
public final class ScaleResources {
    public static final int max_video_ui_element_scale = 0x7e090000;
    public static final int min_video_ui_element_scale = 0x7e090001;
}
