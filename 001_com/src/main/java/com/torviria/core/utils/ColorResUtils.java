/*
 * Forwards colour reads unchanged to ResourceUtils.getColor.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Colour reads; see ResourceUtils. */
public class ColorResUtils {
    public static int getColor(Context context, int colorRes) {
        return ResourceUtils.getColor(context, colorRes);
    }
}
