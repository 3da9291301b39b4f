/*
 * Compile-time int constants naming three drawable entries, with consecutive values. The class
 * only groups them under one name.
 */
package com.torviria.widget.launchersplash;

public final class LauncherSplashDrawable {
    public static final int torviria_vlauncher_splash_adview_fullscreen_apptagcontainer_bg_rom13_5 = 2114454633;
    public static final int torviria_vlauncher_splash_adview_fullscreen_skipviewcontainer_bg_rom13_5 = 2114454634;
    public static final int torviria_vlauncher_splash_adview_notfullscreen_skipviewcontainer_bg_rom13_5 = 2114454635;
}
