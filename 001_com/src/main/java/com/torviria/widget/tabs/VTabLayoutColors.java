/*
 * Lists fixed int identifiers for VTabLayout color resources as compile-time constants.
 * VTabLayoutWithIcon passes the icon background entry to DisplayUtils.resolveColorRes and reads
 * the result through ResUtils.getColor.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * VTabLayout颜色引用
 *
 */
public final class VTabLayoutColors {

    public static final int torviria_vtablayout_bg_color_rom13_0 = 2114323785;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 2114323786;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 2114323787;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 2114323788;
    /**
     * Default color id for the icon backgrounds in VTabLayoutWithIcon. The one resolved value
     * fills both icons and also forms the opaque end of the mask gradient.
     */
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 2114323789;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 2114323790;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2114323791;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 2114323792;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 2114323793;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 2114323794;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 2114323795;

}
