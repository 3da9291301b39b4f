package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * System font size levels (1 smallest .. 7 largest) and text that stops growing at a level. The
 * level of a font scale is the last entry of LEVEL_SCALES it reaches.
 */
public class FontScaleUtils {

    public static final float[] LEVEL_SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f};

    // Per view: the unscaled sp size and the pixel size last set by setMaxLevel.
    private static final Map<TextView, float[]> CAPPED_SIZES = new WeakHashMap<>();

    public static int getFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        int level = 1;
        for (int i = 0; i < LEVEL_SCALES.length; i++) {
            if (scale >= LEVEL_SCALES[i] - 0.001f) {
                level = i + 1;
            }
        }
        return level;
    }

    public static boolean matchesLevel(Context context, int level) {
        return getFontLevel(context) >= level;
    }

    public static boolean isAtLeastFontLevel(Context context, int level) {
        return matchesLevel(context, level);
    }

    /**
     * Keeps the text of the view from growing past maxLevel: above it, the text size is set in
     * pixels for that level's scale.
     */
    public static void setMaxLevel(Context context, TextView view, int maxLevel) {
        if (view == null || maxLevel < 1 || maxLevel > LEVEL_SCALES.length) {
            return;
        }
        float scale = context.getResources().getConfiguration().fontScale;
        float maxScale = LEVEL_SCALES[maxLevel - 1];
        if (scale <= maxScale) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        float[] capped = CAPPED_SIZES.get(view);
        float sp = capped != null && capped[1] == view.getTextSize()
                ? capped[0] : view.getTextSize() / (density * scale);
        float px = sp * density * maxScale;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        CAPPED_SIZES.put(view, new float[] {sp, px});
    }

    public static void setFontScaleLevel(Context context, TextView view, int maxLevel) {
        setMaxLevel(context, view, maxLevel);
    }

    public static void applyFontScaleLevel(Context context, TextView view, int maxLevel) {
        setMaxLevel(context, view, maxLevel);
    }
}
