/*
 * Gives the toolbar code local names for colour ids held in the shared ColorResources table, so
 * toolbar classes refer to one small holder. Each field copies its id from ColorResources under
 * the same name, so a renamed or removed entry there breaks compilation here. Values are not
 * reassigned, and the class has no methods.
 */
package com.torviria.widget.toolbar;

import com.vivo.vreader.common.ColorResources;

/** The colour ids the toolbar views name (the app's colour table). */
public final class ColorRes {
    /**
     * Menu icon colours come as rom13_5 and rom15_0 pairs for each style, so a caller choosing one
     * must match both the style and the suffix.
     */
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = ColorResources.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = ColorResources.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = ColorResources.torviria_vtoolbar_menu_icon_color_rom13_5;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = ColorResources.torviria_vtoolbar_menu_icon_color_rom15_0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = ColorResources.torviria_vtoolbar_menu_icon_color_white_style_rom13_5;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = ColorResources.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
    /**
     * Menu text colours have only rom13_5 entries, unlike the icon colours above.
     */
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = ColorResources.torviria_vtoolbar_menu_text_color_rom13_5;
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = ColorResources.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = ColorResources.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = ColorResources.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
}
