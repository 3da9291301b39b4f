package com.torviria.core.utils;

import android.content.Context;

/** Short name some callers use for dp and dimension lookups (DisplayUtils, DimenUtils). */
public class k {

    /** dp in pixels (DisplayUtils.dp2Px). */
    public static int a(float dp) {
        return DisplayUtils.dp2Px(dp);
    }

    /** The dimension dimenRes of context in pixels (DimenUtils.getDimension). */
    public static float d(Context context, int dimenRes) {
        return DimenUtils.getDimension(context, dimenRes);
    }

    /** The colour colorRes of context. */
    public static int b(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    /** The colour list colorRes of context. */
    public static android.content.res.ColorStateList c(Context context, int colorRes) {
        return context.getResources().getColorStateList(colorRes, context.getTheme());
    }
}
