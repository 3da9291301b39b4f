package com.torviria.core.utils;

import android.content.Context;

/**
 * Resources of the system skin, looked up by name. A plain Android system has no system colour
 * palette, so isSystemColorEnabled follows SystemColorUtils.
 */
public class SystemResUtils {

    public static boolean isSystemColorEnabled(Context context) {
        return SystemColorUtils.isSystemColorEnabled();
    }

    /** The id of the named resource in the given package, or 0 if it has none. */
    public static int getIdentifier(Context context, String name, String type, String packageName) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
