/*
 * Gives one shared SharedPreferences file, AppInitSp in private mode, opened from the ad SDK core
 * context when AppInitHolder.instance is first read.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class AppInitPrefs {

    public final SharedPreferences prefs;

    private AppInitPrefs() {
        prefs = AdSdkUtils.getCoreContext().
                getSharedPreferences("AppInitSp", Context.MODE_PRIVATE);
    }

    public interface AppInitHolder {
        AppInitPrefs instance = new AppInitPrefs();
    }

}
