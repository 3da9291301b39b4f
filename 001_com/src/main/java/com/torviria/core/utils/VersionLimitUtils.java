package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The newest OS skin style an app lets the widgets take: the application meta-data
 * "torviria.version.limit" when the app sets it, else the OS skin version (RomUtils).
 */
public class VersionLimitUtils {

    public static final String META_VERSION_LIMIT = "torviria.version.limit";

    public static float getLimitedRomVersion(Context context) {
        float romVersion = RomUtils.getRomVersion(context);
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.containsKey(META_VERSION_LIMIT)) {
                Object limit = meta.get(META_VERSION_LIMIT);
                if (limit instanceof Number) {
                    return Math.min(romVersion, ((Number) limit).floatValue());
                }
            }
        } catch (Exception e) {
            // no limit
        }
        return romVersion;
    }
}
