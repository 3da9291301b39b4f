/*
 * Passes a text view and a weight straight through to FontUtils.setFontWeight.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Text weight; see FontUtils. */
public class TypefaceUtils {
    public static void setWeight(TextView view, int weight) {
        FontUtils.setFontWeight(view, weight);
    }
}
