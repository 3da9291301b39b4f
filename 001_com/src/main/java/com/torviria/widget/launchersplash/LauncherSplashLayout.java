/*
 * Compile-time int constants naming three layout entries, with consecutive values. The class only
 * groups them under one name.
 */
package com.torviria.widget.launchersplash;

public final class LauncherSplashLayout {
    public static final int origin_vlaucher_splash_adview_full_screen_layout_rom13_5 = 2114781622;
    public static final int origin_vlaucher_splash_adview_notfull_screen_layout_bottomtagcontainer_rom13_5 = 2114781623;
    public static final int origin_vlaucher_splash_adview_notfull_screen_layout_rom13_5 = 2114781624;
}
