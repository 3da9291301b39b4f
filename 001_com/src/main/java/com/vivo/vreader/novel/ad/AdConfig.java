package com.vivo.vreader.novel.ad;

/**
 * The app-wide ad configuration. The request builders fetch it (and require it present) before
 * they add the ad source append data.
 */
public class AdConfig {
    private static volatile AdConfig instance;

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }
}
