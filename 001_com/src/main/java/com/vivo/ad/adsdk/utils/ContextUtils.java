package com.vivo.ad.adsdk.utils;

import android.content.Context;

/** The process context and the activity check, for code outside the ad SDK. */
public class ContextUtils {
    private ContextUtils() {
    }

    public static Context getAppContext() {
        return AdSdkUtils.getAppContext();
    }

    public static boolean isActivityValid(Context context) {
        return AdSdkUtils.isActivityAlive(AdSdkUtils.findActivityOrNull(context));
    }
}
