/*
 * Gives the toolbar code local names for dimension ids from the shared DimenResources table,
 * copying each id under the same name. Sizes, paddings and minimum extents for menu items and the
 * navigation view are grouped here so toolbar classes import one holder. A renamed or removed
 * entry in DimenResources breaks compilation here.
 */
package com.torviria.widget.toolbar;

import com.vivo.vreader.common.DimenResources;

/** The dimension ids the toolbar views name (the app's dimension table). */
public final class DimenRes {
    /**
     * Text size, item height, icon sizes, text paddings and item width all carry the rom13_5
     * suffix.
     */
    public static final int torviria_vtoolbar_button_text_size_rom13_5 = DimenResources.torviria_vtoolbar_button_text_size_rom13_5;
    public static final int torviria_vtoolbar_menu_item_height_rom13_5 = DimenResources.torviria_vtoolbar_menu_item_height_rom13_5;
    public static final int torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5 = DimenResources.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5;
    public static final int torviria_vtoolbar_menu_item_iconsize_rom13_5 = DimenResources.torviria_vtoolbar_menu_item_iconsize_rom13_5;
    public static final int torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5 = DimenResources.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5;
    public static final int torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5 = DimenResources.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5;
    public static final int torviria_vtoolbar_menu_item_width_rom13_5 = DimenResources.torviria_vtoolbar_menu_item_width_rom13_5;
    /**
     * The three background paddings carry the rom14_0 suffix and cover bottom, start/end and top;
     * there is no separate start and end pair.
     */
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0 = DimenResources.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0;
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0 = DimenResources.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0;
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0 = DimenResources.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0;
    /**
     * Minimum height and width of the navigation view in the landstyle layout; the two are read as
     * a pair.
     */
    public static final int torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5 = DimenResources.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5;
    public static final int torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5 = DimenResources.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5;
}
