package com.torviria.core.utils;

import android.view.View;

/** The widget-kit version on a view; see VersionUtils. */
public class VersionTagUtils {
    public static void setVersion(View view, String version) {
        VersionUtils.setComponentVersion(view, version);
    }
}
