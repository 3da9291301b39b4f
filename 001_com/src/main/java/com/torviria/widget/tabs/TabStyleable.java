/*
 * Holds styleable attribute tables for the tab item and the tab layouts. Each int array lists
 * attribute ids, and each constant prefixed with an array's name is an index into that array. Code
 * that reads styled attributes pairs an array with its index constants, so every entry and its
 * index must stay in step.
 */
package com.torviria.widget.tabs;

public final class TabStyleable {
    /**
     * Indices 0 to 2 cover all three entries of VDesignTabItem.
     */
    public static final int VDesignTabItem_android_icon = 0x0;
    public static final int VDesignTabItem_android_layout = 0x1;
    public static final int VDesignTabItem_android_text = 0x2;
    /**
     * The entries are in ascending order and read by position, so inserting one would shift every
     * later index constant.
     */
    public static final int[] VDesignTabItem = {
            0x01010002, 0x010100f2, 0x0101014f
    };
    /**
     * The 26 constants from 0x0 to 0x19 map one to one onto the 26 entries of VDesignTabLayout;
     * for example, vtabIndicatorHeight is 0xb, which is 11, the twelfth entry.
     */
    public static final int VDesignTabLayout_vtabBackground = 0x0;
    public static final int VDesignTabLayout_vtabContentStart = 0x1;
    public static final int VDesignTabLayout_vtabGravity = 0x2;
    public static final int VDesignTabLayout_vtabIconTint = 0x3;
    public static final int VDesignTabLayout_vtabIconTintMode = 0x4;
    public static final int VDesignTabLayout_vtabIndicator = 0x5;
    public static final int VDesignTabLayout_vtabIndicatorAnimationDuration = 0x6;
    public static final int VDesignTabLayout_vtabIndicatorAnimationMode = 0x7;
    public static final int VDesignTabLayout_vtabIndicatorColor = 0x8;
    public static final int VDesignTabLayout_vtabIndicatorFullWidth = 0x9;
    public static final int VDesignTabLayout_vtabIndicatorGravity = 0xa;
    public static final int VDesignTabLayout_vtabIndicatorHeight = 0xb;
    public static final int VDesignTabLayout_vtabInlineLabel = 0xc;
    public static final int VDesignTabLayout_vtabMaxWidth = 0xd;
    public static final int VDesignTabLayout_vtabMinWidth = 0xe;
    public static final int VDesignTabLayout_vtabMode = 0xf;
    public static final int VDesignTabLayout_vtabPadding = 0x10;
    public static final int VDesignTabLayout_vtabPaddingBottom = 0x11;
    public static final int VDesignTabLayout_vtabPaddingEnd = 0x12;
    public static final int VDesignTabLayout_vtabPaddingStart = 0x13;
    public static final int VDesignTabLayout_vtabPaddingTop = 0x14;
    public static final int VDesignTabLayout_vtabRippleColor = 0x15;
    public static final int VDesignTabLayout_vtabSelectedTextColor = 0x16;
    public static final int VDesignTabLayout_vtabTextAppearance = 0x17;
    public static final int VDesignTabLayout_vtabTextColor = 0x18;
    public static final int VDesignTabLayout_vtabUnboundedRipple = 0x19;
    public static final int[] VDesignTabLayout = {
            0x7e040703, 0x7e040704, 0x7e040705, 0x7e040706,
            0x7e040707, 0x7e040708, 0x7e040709, 0x7e04070a,
            0x7e04070b, 0x7e04070c, 0x7e04070d, 0x7e04070e,
            0x7e04070f, 0x7e040710, 0x7e040711, 0x7e040712,
            0x7e040713, 0x7e040714, 0x7e040715, 0x7e040716,
            0x7e040717, 0x7e040718, 0x7e040719, 0x7e04071a,
            0x7e04071b, 0x7e04071c
    };
    /**
     * Indices 0x0 to 0xd, that is 0 to 13, cover the 14 entries of VTabLayout; for example,
     * tabNormalTextSize is 0x9 and selects the tenth entry.
     */
    public static final int VTabLayout_autoChangeSkin = 0x0;
    public static final int VTabLayout_customIndicatorOffset = 0x1;
    public static final int VTabLayout_customTabIndicatorGravity = 0x2;
    public static final int VTabLayout_isSupportTheme = 0x3;
    public static final int VTabLayout_layoutHeight = 0x4;
    public static final int VTabLayout_layoutHeight_landscape = 0x5;
    public static final int VTabLayout_showButtonStyleForRom15 = 0x6;
    public static final int VTabLayout_tabContentEnd = 0x7;
    public static final int VTabLayout_tabLayoutType = 0x8;
    public static final int VTabLayout_tabNormalTextSize = 0x9;
    public static final int VTabLayout_tabSelectedTextSize = 0xa;
    public static final int VTabLayout_tabTextWeight = 0xb;
    public static final int VTabLayout_vArea = 0xc;
    public static final int VTabLayout_vIndicatorMoveType = 0xd;
    /**
     * As in the other arrays, the entries are ascending and positional, so reordering them changes
     * what every index constant reads.
     */
    public static final int[] VTabLayout = {
            0x7e040054, 0x7e040193, 0x7e04019a, 0x7e040315,
            0x7e040366, 0x7e040367, 0x7e04053e, 0x7e040599,
            0x7e0405a6, 0x7e0405aa, 0x7e0405b3, 0x7e0405b7,
            0x7e040658, 0x7e04065c
    };
}
