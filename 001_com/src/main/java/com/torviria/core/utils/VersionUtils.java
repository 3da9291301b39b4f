package com.torviria.core.utils;

import android.view.View;

/**
 * The OS skin version (see RomUtils) and the widget-kit version a view is built from, written to
 * the debug log.
 */
public class VersionUtils {

    public static float getRomVersion() {
        return RomUtils.getRomVersion();
    }

    public static void setComponentVersion(View view, String version) {
        if (view != null) {
            LogUtils.debug("VersionUtils", view.getClass().getSimpleName() + " version " + version);
        }
    }

    public static void setVersion(View view, String version) {
        setComponentVersion(view, version);
    }

    public static void setVersionTag(View view, String version) {
        setComponentVersion(view, version);
    }

    public static void setViewVersion(View view, String version) {
        setComponentVersion(view, version);
    }
}
