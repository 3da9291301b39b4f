package com.torviria.widget.sheet;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a sheet's title and its custom content view.
 */
public class SheetContent {
    /**
     * Every field starts null, and titleResId starts at 0, until a caller sets them.
     */
    public ViewGroup.LayoutParams customLayoutParams;
    public View customView;

    public CharSequence title;
    public int titleResId;
}
