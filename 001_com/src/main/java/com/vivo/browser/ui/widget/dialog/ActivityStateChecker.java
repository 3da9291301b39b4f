package com.vivo.browser.ui.widget.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Shared state and drawables of the dialog styles. */
public class ActivityStateChecker {
    /** The longer side of the screen in pixels, measured once by the first dialog layout. */
    public static Integer maxScreenSize;

    /** A solid colour with topRadius on the two top corners and bottomRadius on the two bottom ones. */
    public static Drawable createRoundedColorDrawable(int color, float topRadius, float bottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        return drawable;
    }
}
