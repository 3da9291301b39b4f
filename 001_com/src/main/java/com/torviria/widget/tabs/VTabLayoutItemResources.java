/*
 * Holds a single fixed int identifier named for an unselected tab item.
 */
package com.torviria.widget.tabs;

/**
 * <p>
 * VTabLayout资源引用
 *
 */
public final class VTabLayoutItemResources {

    public static final int torviria_vtablayout_item_unselect = 2114978654;

}
