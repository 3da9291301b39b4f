/*
 * Holds fixed int identifiers for VTabLayout drawable resources, including the gradient that
 * VTabLayoutWithIcon recolors for its mask.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * VTabLayout图片资源引用
 *
 */
public final class VTabLayoutDrawables {

    public static final int torviria_vtablayout_default_indicator_rom13_0 = 2114454647;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2114454648;

}
