/*
 * Lazily created singleton over one private SharedPreferences file that holds hot-start timing
 * settings, the last show time and the last request id. Intervals are stored as whole minutes and
 * read back as milliseconds. Every setter writes with apply(), so the value is visible to getters
 * at once while the disk write happens in the background.
 */
package com.vivo.adsdk.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.adsdk.common.util.VAdContext;

public class HotConfigSp {
    public static final String TAG = "HotConfigSp";
    private static final String HOT_SPLASH_FILE_NAME = "hot_config_sp_name";
    private static final String QUICK_START_INTERVAL = "quick_start_interval";
    private static final String MEDIA_HANG_INTERVAL = "media_hang_interval";
    private static final String CHECK_MATERIAL_INTERVAL = "check_material_interval";
    private static final String HOT_LAST_SHOW_TIME = "hot_last_show_time";
    private static final String LAST_SDK_REQ_ID = "last_sdk_req_id";

    private static volatile HotConfigSp sInstance;
    private static SharedPreferences sShared;
    private HotConfigSp() {
        // The preferences handle is static but assigned here, so it is only usable after
        // getInstance has run once, and VAdContext.getGAppContext must already return a context at
        // that point.
        sShared = VAdContext.getGAppContext().getApplicationContext().getSharedPreferences(HOT_SPLASH_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static HotConfigSp getInstance() {
        if (sInstance == null) {
            synchronized (HotConfigSp.class) {
                if (sInstance == null) {
                    sInstance = new HotConfigSp();
                }
            }
        }
        return sInstance;
    }

    public long getCheckMaterialIntervalInMilli() {
        // Converts minutes to milliseconds: the default of 5 gives 5 * 60 * 1000 = 300000 ms.
        return sShared.getInt(CHECK_MATERIAL_INTERVAL, 5) * 60 * 1000L;
    }

    public String getLastSDKReqId() {
        return sShared.getString(LAST_SDK_REQ_ID, "");
    }

    public long getLastShowTime() {
        return sShared.getLong(HOT_LAST_SHOW_TIME, 0);
    }

    public long getMediaHangIntervalInMilli() {
        return sShared.getInt(MEDIA_HANG_INTERVAL, 25) * 60 * 1000L;
    }

    public long getQuickStartIntervalInMilli() {
        // The default of 120 minutes gives 7200000 ms.
        return sShared.getInt(QUICK_START_INTERVAL, 120) * 60 * 1000L;
    }

    /**
     * The value is taken as minutes, since the getter multiplies it by 60000.
     */
    public void setCheckMaterialInterval(int interval) {
        sShared.edit().putInt(CHECK_MATERIAL_INTERVAL, interval).apply();
    }

    public void setLastSDKReqId(String id) {
        sShared.edit().putString(LAST_SDK_REQ_ID, id).apply();
    }

    public void setLastShowTime(long time) {
        sShared.edit().putLong(HOT_LAST_SHOW_TIME, time).apply();
    }

    public void setMediaHangInterval(int interval) {
        sShared.edit().putInt(MEDIA_HANG_INTERVAL, interval).apply();
    }

    public void setQuickStartInterval(int interval) {
        sShared.edit().putInt(QUICK_START_INTERVAL, interval).apply();
    }
}
