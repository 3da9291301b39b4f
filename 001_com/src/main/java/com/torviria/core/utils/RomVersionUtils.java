package com.torviria.core.utils;

import android.content.Context;

/** The OS skin version; see RomUtils. */
public class RomVersionUtils {
    public static float getRomVersion(Context context) {
        return RomUtils.getRomVersion(context);
    }
}
