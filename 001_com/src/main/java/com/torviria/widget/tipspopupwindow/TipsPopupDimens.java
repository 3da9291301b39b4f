package com.torviria.widget.tipspopupwindow;

/**
 * Dimension resource ids. VTipsLayout.init picks the fos14 or rom13_5 arrow width and height pair
 * by ROM version. Values must match the resource table, and readers inline them at compile time.
 */
public final class TipsPopupDimens {
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_arrow_height_fos14.
     */
    public static final int torviria_vtipspopupwindow_arrow_height_fos14 = 2114389452;
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_arrow_height_rom13_5.
     */
    public static final int torviria_vtipspopupwindow_arrow_height_rom13_5 = 2114389453;
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_arrow_width_fos14.
     */
    public static final int torviria_vtipspopupwindow_arrow_width_fos14 = 2114389454;
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_arrow_width_rom13_5.
     */
    public static final int torviria_vtipspopupwindow_arrow_width_rom13_5 = 2114389455;
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_elevation_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_elevation_rom14_0 = 2114389456;
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_image_height_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_image_height_rom14_0 = 2114389457;
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_image_width_rom14_0.
     */
    public static final int torviria_vtipspopupwindow_image_width_rom14_0 = 2114389458;
    /**
     * The resource identifier of the torviria dimension torviria_vtipspopupwindow_text_size_rom13_5.
     */
    public static final int torviria_vtipspopupwindow_text_size_rom13_5 = 2114389459;
}
