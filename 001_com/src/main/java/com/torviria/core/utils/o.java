package com.torviria.core.utils;

import android.view.View;

/** Short name some callers use for FontUtils. */
public class o {

    /** Sets the font weight of a text view (FontUtils.setFontWeight). */
    public static void k(View view, int weight) {
        FontUtils.setFontWeight(view, weight);
    }
}
