package com.vivo.ic.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.ic.BaseLib;

/** Web bridge library stand-in: whether the app runs as a debuggable build. */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static boolean isDebug() {
        Context c = BaseLib.getContext();
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
