package com.torviria.core.utils;

import android.view.View;

/** Short name some callers use for ViewClickUtils. */
public class v {

    /** The pressed-alpha click animation on view (ViewClickUtils.setClickAnimation). */
    public static void m(View view) {
        ViewClickUtils.setClickAnimation(view);
    }
}
