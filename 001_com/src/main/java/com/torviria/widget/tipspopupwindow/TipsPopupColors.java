package com.torviria.widget.tipspopupwindow;

/**
 * Colour resource ids written as literal ints; only the background colour one is read by
 * VTipsLayout.init. These values must match the package's generated resource table. They are
 * compile-time constants, so classes that read them keep the old value until rebuilt.
 */
public final class TipsPopupColors {

    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_background_color_dark_rom13_5.
     */
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 2114323796;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_background_color_rom13_5.
     */
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 2114323797;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_help_background_color_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 2114323798;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_help_btn_color_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 2114323799;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_help_close_color_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 2114323800;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_help_stroke_color_rom_14_0.
     */
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 2114323801;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_help_text_color_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 2114323802;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0.
     */
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 2114323803;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_text_color_rom13_5.
     */
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 2114323804;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_tool_background_color_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 2114323805;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_tool_close_color_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 2114323806;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_tool_shadow_color_rom_14_0.
     */
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 2114323807;
    /**
     * The resource identifier of the torviria color torviria_vtipspopupwindow_tool_text_color_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 2114323808;
}
