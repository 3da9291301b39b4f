/*
 * Re-exports a subset of ColorResources ids for the widget wrappers. It shares the brand, txt_ic_1
 * and not_selected ids with ColorResIds and adds two ids that class lacks.
 */
package com.vivo.common.ui;

import com.vivo.vreader.common.ColorResources;

/**
 * The colour ids the widget wrappers name (the same ids as ColorResIds, from the app's colour table).
 */
public final class Colors {
    public static final int vui_color_brand = ColorResources.vui_color_brand;
    public static final int vui_color_brand_day = ColorResources.vui_color_brand_day;
    public static final int vui_color_brand_night = ColorResources.vui_color_brand_night;
    /**
     * Not present in ColorResIds, like vui_global_function_danger, so wrappers that need it read
     * it from here.
     */
    public static final int vui_color_card_gray = ColorResources.vui_color_card_gray;
    public static final int vui_color_txt_ic_1 = ColorResources.vui_color_txt_ic_1;
    public static final int vui_color_txt_ic_1_day = ColorResources.vui_color_txt_ic_1_day;
    public static final int vui_color_txt_ic_1_night = ColorResources.vui_color_txt_ic_1_night;
    public static final int vui_color_txt_ic_not_selected = ColorResources.vui_color_txt_ic_not_selected;
    public static final int vui_global_function_danger = ColorResources.vui_global_function_danger;
}
