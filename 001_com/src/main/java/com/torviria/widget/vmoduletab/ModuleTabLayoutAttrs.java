/*
 * Holds the module tab layout's attribute identifiers in one array, plus a constant for each
 * attribute that gives its index in that array.
 */
package com.torviria.widget.vmoduletab;

public final class ModuleTabLayoutAttrs {
    public static final int[] VModuleTabLayout = {2114193002, 2114193003, 2114193004, 2114193005, 2114193006, 2114193007, 2114193008, 2114193009, 2114193010, 2114193011, 2114193012, 2114193013};
    /**
     * The indices run from 0 to 11 in array order, matching its twelve entries. For example,
     * VModuleTabLayout_vModuleTabHeight is 5 and selects the sixth entry, 2114193007.
     */
    public static final int VModuleTabLayout_vModuleTabBgCornerRadius = 0;
    public static final int VModuleTabLayout_vModuleTabClickableHeight = 1;
    public static final int VModuleTabLayout_vModuleTabFadingEdgeLength = 2;
    public static final int VModuleTabLayout_vModuleTabFollowColor = 3;
    public static final int VModuleTabLayout_vModuleTabFollowRadius = 4;
    public static final int VModuleTabLayout_vModuleTabHeight = 5;
    public static final int VModuleTabLayout_vModuleTabHorizontalPadding = 6;
    public static final int VModuleTabLayout_vModuleTabLayoutHeight = 7;
    public static final int VModuleTabLayout_vModuleTabMode = 8;
    public static final int VModuleTabLayout_vModuleTabTextAppearance = 9;
    public static final int VModuleTabLayout_vModuleTabUnSelectColor = 10;
    public static final int VModuleTabLayout_vModuleTabUnSelectedTextColor = 11;
}
