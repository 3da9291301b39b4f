/*
 * Declares eleven int color IDs as compile-time constants, numbered consecutively from 2114323715
 * to 2114323725 in name order. The rom13_5, rom14_0 and rom15_0 suffixes are part of the names.
 */
package com.torviria.widget.selection;

/**
 * These are literal static finals, so referencing classes keep their own copies of the values
 * until they are recompiled.
 */
public final class SelectionColors {
    public static final int torviria_selection_checkbox_background_color_rom13_5 = 2114323715;

    public static final int torviria_selection_checkbox_frame_color_rom13_5 = 2114323716;

    public static final int torviria_selection_checkbox_frame_color_rom15_0 = 2114323717;

    public static final int torviria_selection_checkbox_tick_color_night_rom14_0 = 2114323718;

    public static final int torviria_selection_checkbox_tick_color_rom13_5 = 2114323719;

    public static final int torviria_selection_disable_text_color_rom13_5 = 2114323720;

    public static final int torviria_selection_radio_background_color_rom13_5 = 2114323721;

    public static final int torviria_selection_radio_frame_color_rom13_5 = 2114323722;

    public static final int torviria_selection_radio_frame_color_rom15_0 = 2114323723;

    public static final int torviria_selection_text_color_rom13_5 = 2114323724;

    public static final int torviria_selection_text_color_select_rom13_5 = 2114323725;
}
