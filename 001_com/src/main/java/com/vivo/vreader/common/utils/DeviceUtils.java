package com.vivo.vreader.common.utils;

import android.content.Context;

import com.vivo.browser.utils.proxy.AppContextProxy;

/** Screen size and network type as the request parameters and dialogs need them. */
public class DeviceUtils {
    public static String getNetworkType(Context context) {
        return AppContextProxy.getNetworkType(context);
    }

    public static int getScreenWidth(Context context) {
        return NetworkUtilities.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return NetworkUtilities.getScreenHeight(context);
    }
}
