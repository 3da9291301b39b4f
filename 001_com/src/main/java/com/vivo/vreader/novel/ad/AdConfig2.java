package com.vivo.vreader.novel.ad;

/**
 * The app-wide ad configuration. The request builders fetch it (and require it present) before
 * they add the ad source append data.
 */
public class AdConfig2 {
    private static volatile AdConfig2 instance;

    private AdConfig2() {
    }

    public static AdConfig2 getInstance() {
        if (instance == null) {
            synchronized (AdConfig2.class) {
                if (instance == null) {
                    instance = new AdConfig2();
                }
            }
        }
        return instance;
    }
}
