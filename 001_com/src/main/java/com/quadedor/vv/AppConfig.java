package com.quadedor.vv;

/**
 * The player module's app-wide configuration holder: one instance for the process, made on first
 * use.
 */
public class AppConfig {

    private static volatile AppConfig sInstance;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }
}
