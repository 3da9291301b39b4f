package com.torviria.core.utils;

/** dp conversion; see DisplayUtils. */
public class DensityUtils {
    public static int dpToPx(float dp) {
        return DisplayUtils.dp2Px(dp);
    }
}
