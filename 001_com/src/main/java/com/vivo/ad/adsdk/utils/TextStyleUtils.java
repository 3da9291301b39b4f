package com.vivo.ad.adsdk.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

/**
 * Font weights of the app's texts: body text regular, titles bold, buttons medium. A weight level
 * (as in applyTextStyle(view, 75)) maps to the font weight: up to 60 regular, up to 75 medium,
 * above bold.
 */
public class TextStyleUtils {
    private TextStyleUtils() {
    }

    private static int fontWeight(int level) {
        if (level <= 60) {
            return 400;
        } else if (level <= 75) {
            return 500;
        }
        return 700;
    }

    private static void applyWeight(TextView view, int weight) {
        if (view == null) {
            return;
        }
        Typeface base = view.getTypeface() != null ? view.getTypeface() : Typeface.DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setTypeface(Typeface.create(base, weight, false));
        } else {
            view.setTypeface(Typeface.create(base, weight >= 600 ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    public static void applyTextStyle(TextView view) {
        applyWeight(view, 400);
    }

    public static void applyTextStyle(TextView view, int level) {
        applyWeight(view, fontWeight(level));
    }

    public static void applyTitleStyle(TextView view) {
        applyWeight(view, 700);
    }

    public static void applyButtonStyle(TextView view) {
        applyWeight(view, 500);
    }

    /** With enabled true the text takes the app's font (FontManager), when it is available. */
    public static void applyTypeface(TextView view, boolean enabled) {
        if (view == null) {
            return;
        }
        Typeface typeface = null;
        if (enabled) {
            try {
                typeface = FontManager.getInstance().loadFont();
            } catch (RuntimeException e) {
                // The font asset is missing: the default font stays.
                typeface = null;
            }
        }
        view.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
    }
}
