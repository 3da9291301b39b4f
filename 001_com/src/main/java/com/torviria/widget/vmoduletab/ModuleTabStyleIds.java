/*
 * Integer identifiers of the two style resources named by its fields.
 */
package com.torviria.widget.vmoduletab;

public final class ModuleTabStyleIds {
    public static final int VModuleTabItem = 2115044136;
    public static final int Vigour_Widget_VModuleTabLayout = 2115044205;
}
