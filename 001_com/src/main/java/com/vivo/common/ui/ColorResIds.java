/*
 * Re-exports colour ids from ColorResources so the widget wrappers can name them through one
 * class. Most ids come in threes, a plain id plus _day and _night variants, for brand, seekbar,
 * toolbar highlight, toolbar title background and two text colours.
 */
package com.vivo.common.ui;

import com.vivo.vreader.common.ColorResources;

/**
 * The colour ids the widget wrappers name, taken from the app's colour table.
 */
public final class ColorResIds {
    /**
     * Nothing here chooses between the plain, _day and _night ids; callers pick the one they need.
     */
    public static final int vui_color_brand = ColorResources.vui_color_brand;
    public static final int vui_color_brand_day = ColorResources.vui_color_brand_day;
    public static final int vui_color_brand_night = ColorResources.vui_color_brand_night;
    public static final int vui_color_seekbar_compat = ColorResources.vui_color_seekbar_compat;
    public static final int vui_color_seekbar_compat_day = ColorResources.vui_color_seekbar_compat_day;
    public static final int vui_color_seekbar_compat_night = ColorResources.vui_color_seekbar_compat_night;
    public static final int vui_color_tool_bar_high_light = ColorResources.vui_color_tool_bar_high_light;
    public static final int vui_color_tool_bar_high_light_day = ColorResources.vui_color_tool_bar_high_light_day;
    public static final int vui_color_tool_bar_high_light_night = ColorResources.vui_color_tool_bar_high_light_night;
    public static final int vui_color_tool_bar_title_bg = ColorResources.vui_color_tool_bar_title_bg;
    public static final int vui_color_tool_bar_title_bg_day = ColorResources.vui_color_tool_bar_title_bg_day;
    public static final int vui_color_tool_bar_title_bg_night = ColorResources.vui_color_tool_bar_title_bg_night;
    public static final int vui_color_txt_ic_1 = ColorResources.vui_color_txt_ic_1;
    public static final int vui_color_txt_ic_1_day = ColorResources.vui_color_txt_ic_1_day;
    public static final int vui_color_txt_ic_1_night = ColorResources.vui_color_txt_ic_1_night;
    public static final int vui_color_txt_ic_3 = ColorResources.vui_color_txt_ic_3;
    public static final int vui_color_txt_ic_3_day = ColorResources.vui_color_txt_ic_3_day;
    public static final int vui_color_txt_ic_3_night = ColorResources.vui_color_txt_ic_3_night;
    /**
     * The only entry here without _day and _night variants.
     */
    public static final int vui_color_txt_ic_not_selected = ColorResources.vui_color_txt_ic_not_selected;
}
