package com.torviria.core.utils;

import android.content.Context;

/** Dimension reads and dp conversion; see DisplayUtils. */
public class DimenUtils {
    public static int dpToPx(float dp) {
        return DisplayUtils.dp2Px(dp);
    }

    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }
}
