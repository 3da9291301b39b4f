/*
 * An attribute array and the positions within it, in the pattern used for reading styled
 * attributes. The array lists nine attribute ids, and each index constant names one slot from 0
 * through 8.
 */
package com.torviria.widget.launchersplash;

public final class LauncherSplashStyleable {
    /**
     * Order matters here. Each index constant below points at a position in this array, so
     * reordering it without renumbering them would read every attribute from the wrong slot.
     */
    public static final int[] VLauncherSplashAdView = {2114192991, 2114192992, 2114192993, 2114192994, 2114192995, 2114192996, 2114192997, 2114192998, 2114192999};
    public static final int VLauncherSplashAdView_vLaucherAdTagTxt = 0;
    public static final int VLauncherSplashAdView_vLaucherAdTipTxt = 1;
    public static final int VLauncherSplashAdView_vLaucherWifiTagTxt = 2;
    public static final int VLauncherSplashAdView_vLauncherAdBigimg = 3;
    public static final int VLauncherSplashAdView_vLauncherAdBuninessType = 4;
    public static final int VLauncherSplashAdView_vLauncherAppNameTxt = 5;
    public static final int VLauncherSplashAdView_vLauncherIsObserverNavigationBar = 6;
    public static final int VLauncherSplashAdView_vLauncherLogo = 7;
    public static final int VLauncherSplashAdView_vLauncherSkipTagTxt = 8;
}
