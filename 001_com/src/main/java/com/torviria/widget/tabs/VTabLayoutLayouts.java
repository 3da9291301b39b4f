/*
 * Holds fixed int identifiers for VTabLayout layout resources. They include separate tab item
 * layouts for the move-continuous and start-over styles, some with variants per rom suffix.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * VTabLayout layout资源引用
 *
 */
public final class VTabLayoutLayouts {

    public static final int torviria_vtablayout_layout_tab_icon = 2114781656;
    public static final int torviria_vtablayout_layout_tab_text = 2114781657;
    public static final int torviria_vtablayout_move_continuous_tab_item = 2114781658;
    public static final int torviria_vtablayout_move_continuous_tab_item_rom13_5 = 2114781659;
    public static final int torviria_vtablayout_start_over_tab_item = 2114781660;
    public static final int torviria_vtablayout_start_over_tab_item_rom13_5 = 2114781661;
    public static final int torviria_vtablayout_start_over_tab_item_rom15_0 = 2114781662;

}
