/*
 * Walks a view tree depth-first, recursing into each ViewGroup's children and setting the shared
 * typeface on each TextView it reaches while keeping that view's bold or italic style.
 */
package com.quadedor.vv.baselibrary.utils.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the app's text face to every TextView of a page.
 */
public class FontUtils {

    /**
     * Read at each applyFont call, so changing it affects only trees applied afterwards.
     */
    public static Typeface typeface = Typeface.DEFAULT;

    public static void applyFont(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            // A TextView with no typeface gets NORMAL; otherwise its current style, such as BOLD,
            // is carried onto the new face.
            textView.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i));
            }
        }
    }
}
