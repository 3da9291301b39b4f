/*
 * Holds dimension resource identifiers as int constants, for code to pass to resource lookups such
 * as getDimensionPixelSize. The values are raw Android resource IDs, so each must match an entry
 * in the packaged resources; a wrong number resolves to a different resource or fails with
 * Resources.NotFoundException. The class is final and has only static fields, so it cannot be
 * subclassed and needs no instance.
 */
package com.torviria.widget.blank;

/**
 * Dimension resource IDs.
 *
 */
public final class BlankDimenRes {

    /**
     * The torviria_blank_ constants take consecutive values in alphabetical name order and cover
     * text sizes, margins, corner radii, padding, and button and icon bounds.
     */
    public static final int torviria_blank_assist_text_margin_top_rom13_5 = 2114389014;
    public static final int torviria_blank_assist_text_size_rom13_5 = 2114389015;
    public static final int torviria_blank_bottom_button_corner_rom13_5 = 2114389016;
    public static final int torviria_blank_bottom_button_marginb_rom13_5 = 2114389017;
    public static final int torviria_blank_bottom_button_margint_rom13_5 = 2114389018;
    public static final int torviria_blank_bottom_button_min_height_rom13_5 = 2114389019;
    public static final int torviria_blank_bottom_button_min_width_rom13_5 = 2114389020;
    public static final int torviria_blank_button_corner_rom13_5 = 2114389021;
    public static final int torviria_blank_button_margin_left_rom13_5 = 2114389022;
    public static final int torviria_blank_button_margin_top_rom13_5 = 2114389023;
    public static final int torviria_blank_button_padding_rom13_5 = 2114389024;
    public static final int torviria_blank_button_size_rom13_5 = 2114389025;
    public static final int torviria_blank_center_button_horizontal_max_width_rom13_5 = 2114389026;
    public static final int torviria_blank_center_button_max_width_rom13_5 = 2114389027;
    public static final int torviria_blank_center_button_min_height_rom13_5 = 2114389028;
    public static final int torviria_blank_center_button_min_width_rom13_5 = 2114389029;
    public static final int torviria_blank_icon_max_rom13_5 = 2114389030;
    public static final int torviria_blank_icon_min_rom13_5 = 2114389031;
    public static final int torviria_blank_margin_rom13_5 = 2114389032;
    public static final int torviria_blank_text_margin_top_rom13_5 = 2114389033;
    public static final int torviria_blank_text_size_rom13_5 = 2114389034;
    /**
     * The torviria_pad_blank_ constants form a second consecutive range above the first. Several
     * mirror a torviria_blank_ name with pad_ inserted, for example
     * torviria_pad_blank_text_size_rom13_5 beside torviria_blank_text_size_rom13_5.
     */
    public static final int torviria_pad_blank_assist_text_size_rom13_5 = 2114389381;
    /**
     * Four bottom-button margin variants, one for each pairing of has_navigation or no_navigation
     * with landscape or portrait, with no unsuffixed pad entry for this margin.
     */
    public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 = 2114389382;
    public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 = 2114389383;
    public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 = 2114389384;
    public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5 = 2114389385;
    public static final int torviria_pad_blank_bottom_button_margint_rom13_5 = 2114389386;
    public static final int torviria_pad_blank_button_margin_top_rom13_5 = 2114389387;
    public static final int torviria_pad_blank_center_button_max_width_rom13_5 = 2114389388;
    public static final int torviria_pad_blank_center_button_min_height_rom13_5 = 2114389389;
    public static final int torviria_pad_blank_center_button_min_width_rom13_5 = 2114389390;
    public static final int torviria_pad_blank_icon_min_rom13_5 = 2114389391;
    public static final int torviria_pad_blank_text_margin_top_rom13_5 = 2114389392;
    public static final int torviria_pad_blank_text_size_rom13_5 = 2114389393;
}
