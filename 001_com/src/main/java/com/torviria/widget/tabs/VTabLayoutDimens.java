/*
 * Collects fixed int identifiers for VTabLayout dimension resources as constants.
 * VTabLayoutWithIcon reads several of them through ResUtils.getDimensionPixelSize. It uses them to
 * size the two icon views and the mask, to set icon paddings per orientation and to choose the tab
 * row's end padding.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * VTabLayout尺寸引用
 *
 */
public final class VTabLayoutDimens {

    public static final int torviria_vtablayout_4_content_padding_landscape = 2114389413;
    public static final int torviria_vtablayout_4_subtitle_content_padding_end = 2114389414;
    public static final int torviria_vtablayout_4_subtitle_content_padding_start = 2114389415;
    public static final int torviria_vtablayout_4_subtitle_tab_padding = 2114389416;
    public static final int torviria_vtablayout_4_subtitle_tab_scrollable_padding = 2114389417;
    public static final int torviria_vtablayout_4_tab_padding_landscape = 2114389418;
    public static final int torviria_vtablayout_4_title_content_padding_end = 2114389419;
    public static final int torviria_vtablayout_4_title_content_padding_start = 2114389420;
    public static final int torviria_vtablayout_4_title_tab_padding_end = 2114389421;
    public static final int torviria_vtablayout_4_title_tab_padding_start = 2114389422;
    public static final int torviria_vtablayout_button_item_middle_corner_size = 2114389423;
    public static final int torviria_vtablayout_button_item_min_height = 2114389424;
    public static final int torviria_vtablayout_button_item_min_width = 2114389425;
    public static final int torviria_vtablayout_button_item_normal_text_size = 2114389426;
    public static final int torviria_vtablayout_button_item_padding_start_end = 2114389427;
    public static final int torviria_vtablayout_button_item_start_end_corner_size = 2114389428;
    public static final int torviria_vtablayout_first_icon_height = 2114389429;
    /**
     * Portrait end padding of the first icon. The landscape entry on the next line replaces it
     * when the orientation is landscape, both in the constructor and in onConfigurationChanged.
     */
    public static final int torviria_vtablayout_first_icon_padding_end = 2114389430;
    public static final int torviria_vtablayout_first_icon_padding_end_landscape = 2114389431;
    /**
     * Width of the first icon's layout params. The icon's height comes from the tab layout height,
     * not from a dimension here.
     */
    public static final int torviria_vtablayout_first_icon_width = 2114389432;
    /**
     * Portrait icon padding. VTabLayoutWithIcon copies this one value into both iconPaddingStart
     * and iconPaddingEnd, so the two start out equal.
     */
    public static final int torviria_vtablayout_icon_padding = 2114389433;
    /**
     * Landscape counterpart of the icon padding, copied into both landscape padding fields in the
     * same way.
     */
    public static final int torviria_vtablayout_icon_padding_start_end_landscape = 2114389434;
    public static final int torviria_vtablayout_item_indicator_height_rom13_0 = 2114389435;
    public static final int torviria_vtablayout_item_indicator_height_rom14_0 = 2114389436;
    public static final int torviria_vtablayout_item_indicator_offset = 2114389437;
    public static final int torviria_vtablayout_item_normal_text_size = 2114389438;
    public static final int torviria_vtablayout_item_select_text_size = 2114389439;
    public static final int torviria_vtablayout_item_title_normal_text_size = 2114389440;
    public static final int torviria_vtablayout_item_title_normal_text_size_rom14_0 = 2114389441;
    public static final int torviria_vtablayout_item_title_select_text_size = 2114389442;
    public static final int torviria_vtablayout_item_title_select_text_size_rom14_0 = 2114389443;
    public static final int torviria_vtablayout_mask_view_height = 2114389444;
    /**
     * Width of the fade mask. updateTabLayoutPaddingEnd adds it to the tab end padding only while
     * a hover effect is set.
     */
    public static final int torviria_vtablayout_mask_view_width = 2114389445;
    /**
     * End padding that updateTabLayoutPaddingEnd chooses when both icons are visible. The next two
     * entries cover no visible icon and exactly one visible icon.
     */
    public static final int torviria_vtablayout_padding_end_two_icon = 2114389446;
    public static final int torviria_vtablayout_padding_no_icon = 2114389447;
    public static final int torviria_vtablayout_padding_one_icon = 2114389448;
    public static final int torviria_vtablayout_second_icon_height = 2114389449;
    /**
     * Width of the second icon's layout params. That view is placed to the start of the first
     * icon.
     */
    public static final int torviria_vtablayout_second_icon_width = 2114389450;
    public static final int torviria_vtablayout_tab_scrollable_min_width = 2114389451;


}
