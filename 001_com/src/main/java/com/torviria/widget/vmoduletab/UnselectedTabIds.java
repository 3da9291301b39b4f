/*
 * Integer identifiers for the resources of the unselected tab and its text.
 */
package com.torviria.widget.vmoduletab;

public final class UnselectedTabIds {
    public static final int torviria_moduletab_tab_text_unSelect = 2114323701;
    public static final int torviria_moduletab_tab_unSelect = 2114323702;
}
