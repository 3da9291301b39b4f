package com.quadedor.vv.player;

/**
 * Shared player settings, one instance for the process. catonTimeFactor is -1 until it has been
 * read from the preferences (CatonTimeConfig reads it once and caches it here).
 */
public class PlayerSettings {

    private static volatile PlayerSettings sInstance;

    public int catonTimeFactor = -1;

    public static PlayerSettings getInstance() {
        if (sInstance == null) {
            synchronized (PlayerSettings.class) {
                if (sInstance == null) {
                    sInstance = new PlayerSettings();
                }
            }
        }
        return sInstance;
    }
}
