package com.torviria.widget.tipspopupwindow;

/**
 * View id constants. They must stay distinct, since two ids with one value make lookups by id
 * ambiguous. Readers inline them at compile time and see changes only after a rebuild.
 */
public final class TipsPopupIds {
    /**
     * The resource identifier of the torviria id button_layout.
     */
    public static final int button_layout = 2114585059;
    /**
     * The resource identifier of the torviria id content_tip.
     */
    public static final int content_tip = 2114585223;
    /**
     * The resource identifier of the torviria id iv_vimg.
     */
    public static final int iv_vimg = 2114585806;
    /**
     * The resource identifier of the torviria id main_button.
     */
    public static final int main_button = 2114585982;
    /**
     * The resource identifier of the torviria id scroll_view.
     */
    public static final int scroll_view = 2114586583;
    /**
     * The resource identifier of the torviria id secondary_button.
     */
    public static final int secondary_button = 2114586620;
    /**
     * The resource identifier of the torviria id tips_content.
     */
    public static final int tips_content = 2114586912;
    /**
     * The resource identifier of the torviria id tips_img.
     */
    public static final int tips_img = 2114586913;
    /**
     * The resource identifier of the torviria id tips_root.
     */
    public static final int tips_root = 2114586914;
    /**
     * The resource identifier of the torviria id tips_text.
     */
    public static final int tips_text = 2114586915;
    /**
     * The resource identifier of the torviria id tv_vtip.
     */
    public static final int tv_vtip = 2114587130;
    /**
     * The resource identifier of the torviria id tv_vtitle.
     */
    public static final int tv_vtitle = 2114587131;
}
