package com.torviria.core.utils;

import android.content.Context;

/** The navigation bar height from the system dimension, 0 when it has none. */
public class NavigationBarUtils {
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
