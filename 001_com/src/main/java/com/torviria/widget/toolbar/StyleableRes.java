/*
 * Gives the toolbar code local names for attribute arrays and indices from the app's R class.
 */
package com.torviria.widget.toolbar;

import com.vivo.vreader.R;

/** The attribute sets the toolbar views read. */
public final class StyleableRes {
    /**
     * The int[] fields are passed to obtainStyledAttributes; the int fields after each one are
     * indices into the returned TypedArray and are valid only with that same array.
     */
    public static final int[] VActionMenuItemView = R.styleable.VActionMenuItemView;
    public static final int VActionMenuItemView_android_tint = R.styleable.VActionMenuItemView_android_tint;
    public static final int VActionMenuItemView_vtextColorViewModeBgNo = R.styleable.VActionMenuItemView_vtextColorViewModeBgNo;
    public static final int VActionMenuItemView_vtextColorViewModeBgSolid = R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid;
    public static final int[] VNavigationView = R.styleable.VNavigationView;
    public static final int VNavigationView_android_minHeight = R.styleable.VNavigationView_android_minHeight;
    public static final int VNavigationView_android_minWidth = R.styleable.VNavigationView_android_minWidth;
    public static final int VNavigationView_android_tint = R.styleable.VNavigationView_android_tint;
}
