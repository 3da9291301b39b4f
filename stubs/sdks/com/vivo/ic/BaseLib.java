package com.vivo.ic;

import android.content.Context;

/** Stand-in for the maker's base library (not served): holds the application context. */
public final class BaseLib {
    private static Context sContext;
    private static String sAppId = "";

    private BaseLib() {
    }

    public static void init(Context context, String appId) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        sAppId = appId == null ? "" : appId;
    }

    public static void init(Context context) {
        init(context, sAppId);
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppId() {
        return sAppId;
    }
}
