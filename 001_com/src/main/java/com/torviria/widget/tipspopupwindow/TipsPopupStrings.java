package com.torviria.widget.tipspopupwindow;

/**
 * String resource ids as literal ints. They must match the package's resource table. Being
 * compile-time constants, they are copied into every reader.
 */
public final class TipsPopupStrings {
    /**
     * The resource identifier of the torviria string torviria_tipspopupwindow_button_text_rom13_5.
     */
    public static final int torviria_tipspopupwindow_button_text_rom13_5 = 2114781650;
    /**
     * The resource identifier of the torviria string torviria_tipspopupwindow_content_text_rom13_5.
     */
    public static final int torviria_tipspopupwindow_content_text_rom13_5 = 2114781651;
    /**
     * The resource identifier of the torviria string torviria_tipspopupwindow_help_text_button_rom14_0.
     */
    public static final int torviria_tipspopupwindow_help_text_button_rom14_0 = 2114781652;
    /**
     * The resource identifier of the torviria string torviria_tipspopupwindow_help_text_image_rom14_0.
     */
    public static final int torviria_tipspopupwindow_help_text_image_rom14_0 = 2114781653;
    /**
     * The resource identifier of the torviria string torviria_tipspopupwindow_layout_rom13_5.
     */
    public static final int torviria_tipspopupwindow_layout_rom13_5 = 2114781654;
    /**
     * The resource identifier of the torviria string torviria_tipspopupwindow_text_rom14_0.
     */
    public static final int torviria_tipspopupwindow_text_rom14_0 = 2114781655;
}
