package com.vivo.turbo.utils;

import android.app.Activity;
import android.content.Context;

import com.vivo.browser.utils.proxy.AppContextProxy;

/** Context and unit helpers of the page-acceleration module. */
public final class CommonUtils {
    /** Whether the device folds; null until it was found out. */
    public static Boolean sIsFoldable;

    private CommonUtils() {
    }

    public static Context getAppContext() {
        return AppContextProxy.getAppContext();
    }

    public static Activity getActivity(Context context) {
        return AppContextProxy.getActivity(context);
    }

    public static boolean isActivityActive(Context context) {
        return AppContextProxy.isActivityActive(context);
    }

    public static int dp2px(Context context, float dp) {
        return AppContextProxy.dp2px(context, dp);
    }
}
