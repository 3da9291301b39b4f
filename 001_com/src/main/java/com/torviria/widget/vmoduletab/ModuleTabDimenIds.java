/*
 * Integer identifiers for the module tab's dimension resources, one constant per dimension.
 */
package com.torviria.widget.vmoduletab;

public final class ModuleTabDimenIds {
    /**
     * The seven values are consecutive and rise by one in declaration order.
     */
    public static final int torviria_vmoduletab_clickable_height = 2114389406;
    public static final int torviria_vmoduletab_height = 2114389407;
    public static final int torviria_vmoduletablayout_fadingedge_length = 2114389408;
    public static final int torviria_vmoduletablayout_horizontal_padding = 2114389409;
    public static final int torviria_vmoduletablayout_tab_radius = 2114389410;
    public static final int torviria_vmoduletablayout_textsize = 2114389411;
    public static final int torviria_vmoduletablyaout_height = 2114389412;
}
