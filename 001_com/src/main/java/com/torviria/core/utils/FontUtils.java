package com.torviria.core.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * Text weight in the kit's units: tenths of the font weight, so 60 is weight 600 and 75 is 750.
 * Views that are not TextViews are left alone.
 */
public class FontUtils {

    public static void setFontWeight(View view, int weight) {
        if (!(view instanceof TextView) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        TextView textView = (TextView) view;
        int fontWeight = Math.max(1, Math.min(1000, weight * 10));
        Typeface base = textView.getTypeface() != null ? textView.getTypeface() : Typeface.DEFAULT;
        textView.setTypeface(Typeface.create(base, fontWeight, base.isItalic()));
    }

    /** The same weight on tablets. */
    public static void setPadFontWeight(View view, int weight) {
        setFontWeight(view, weight);
    }
}
