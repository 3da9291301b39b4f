package com.vivo.ad.adsdk.utils;

import android.app.Activity;
import android.content.Context;

import com.vivo.vreader.common.skin.skin.SkinManager;

/** Page helpers under the name some pages use (AdSdkUtils does the work). */
public class CommonUtils {

    public static boolean isInMultiWindowMode(Activity activity) {
        return AdSdkUtils.isInMultiWindowMode(activity);
    }

    public static Activity getActivity(Context context) {
        return AdSdkUtils.getActivity(context);
    }

    /** Brings the app's skin in line with the system's night mode (see SkinManager). */
    public static void refreshTheme() {
        if (SkinManager.instance != null) {
            SkinManager.instance.onConfigurationChanged();
        }
    }
}
