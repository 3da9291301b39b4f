package com.torviria.widget.tipspopupwindow;

/**
 * Drawable resource ids. setArrowGravity picks among the four arrow shapes, and each shape must
 * point the way dispatchDraw places it. Values must match the resource table, and readers inline
 * them at compile time.
 */
public final class TipsPopupDrawables {
    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_arrow_bottom_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2114454649;

    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_arrow_left_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2114454650;
    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_arrow_right_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2114454651;
    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_arrow_top_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2114454652;
    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_exit_rom13_5.
     */
    public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2114454653;
    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_help_exit_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2114454654;
    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0.
     */
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2114454655;
    /**
     * The resource identifier of the torviria drawable torviria_vtipspopupwindow_tool_exit_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2114454656;
}
