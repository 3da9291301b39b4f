package com.vivo.ad.adsdk.core.config;

/**
 * Display switches of the ad SDK that the server config may change at run time: the download
 * button style of reward ads, whether the app score and the app info line are shown, and whether
 * ad videos may rotate with the device.
 */
public class AdsdkConfig {
    private static final AdsdkConfig INSTANCE = new AdsdkConfig();

    /** 0 the normal button, 1 the filled (transparent background) button. */
    public volatile int downloadButtonStyle = 0;
    public volatile boolean showScore = true;
    /** Scenes (bit 1 shl scene) in which the app info line is hidden. */
    public volatile int hiddenAppInfoScenes = 0;
    public volatile boolean videoEnabled = true;
    /** Whether ad cards offer the "not interested" button. */
    public volatile boolean dislikeVisible = true;

    public static AdsdkConfig getInstance() {
        return INSTANCE;
    }

    public int getDownloadButtonStyle() {
        return downloadButtonStyle;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public boolean isShowAppInfo(int scene) {
        return (hiddenAppInfoScenes & (1 << scene)) == 0;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isDislikeVisible() {
        return dislikeVisible;
    }
}
