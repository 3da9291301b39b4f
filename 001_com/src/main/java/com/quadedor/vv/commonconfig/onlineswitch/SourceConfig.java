/*
 * Holds the video source read from LegacyPrefs under key videoSource when the class initializes,
 * with st00 as the default.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import com.quadedor.vv.baselibrary.storage.LegacyPrefs;

/**
 * 内容源配置
 */
public class SourceConfig {
    private static final String KEY_VIDEO_SOURCE = "videoSource";

    public static final SourceConfig instance = null;

    /**
     * Read only once, at class load; later changes to the stored preference reach this field only
     * if code assigns it again.
     */
    public static String videoSource = LegacyPrefs.holder.get().prefs
            .getString(KEY_VIDEO_SOURCE, "st00");

    static {
        LegacyPrefs.holder.get().prefs.getString("contentSource", "unknow");
    }

}
