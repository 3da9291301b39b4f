package com.torviria.core.utils;

import android.content.Context;

/** Short name some callers use for RomUtils. */
public class l {

    /** The system UI version (RomUtils.getRomVersion). */
    public static float a(Context context) {
        return RomUtils.getRomVersion(context);
    }
}
