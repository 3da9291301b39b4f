/*
 * Reads startup state from preference stores opened with the core context. The user counts as
 * agreed when either the int flag equals 1 or the older stored version-name string is non-empty.
 * The IMEI getter falls back to an empty string.
 */
package com.vivo.vreader.common.utils;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public interface AppInitUtils {
    SpStore APP_INIT_PREFS = SpFactory.openSpInMode(
            AdSdkUtils.getCoreContext(),"app_init_config_pref",
            1,
            true);

    public static boolean isUserAgreed(){
        boolean newKey = AppInitPrefs.AppInitHolder.instance.prefs.getInt("app_user_agree_key", 0) == 1;
        boolean oldKey = !TextUtils.isEmpty(APP_INIT_PREFS.getString("com.vivo.browser.version_name",null));
        return newKey || oldKey ;
    }

    public static String getImei(){
        return APP_INIT_PREFS.getString("com.vivo.vreader.imei","");
    }
}
