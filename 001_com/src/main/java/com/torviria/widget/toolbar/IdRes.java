/*
 * Gives the toolbar code local names for view ids from the app's R class, copying each id under
 * the same name.
 */
package com.torviria.widget.toolbar;

import com.vivo.vreader.R;

/** The view ids the toolbar views name. */
public final class IdRes {
    /**
     * All four ids carry the rom14_0 suffix.
     */
    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = R.id.torviria_vtoolbar_navigation_view_btn_rom14_0;
    public static final int torviria_vtoolbar_navigation_view_checkbox_rom14_0 = R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0;
    public static final int torviria_vtoolbar_navigation_view_rom14_0 = R.id.torviria_vtoolbar_navigation_view_rom14_0;
    public static final int torviria_vtoolbar_vmenuItemview_itemdata_rom14_0 = R.id.torviria_vtoolbar_vmenuItemview_itemdata_rom14_0;
}
