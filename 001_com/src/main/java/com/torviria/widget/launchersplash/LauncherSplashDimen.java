/*
 * Compile-time int constants naming six dimension entries. Their values run consecutively, so each
 * constant is one more than the one before it.
 */
package com.torviria.widget.launchersplash;

/**
 * The class holds no instance state. It only groups the constants under one name.
 */
public final class LauncherSplashDimen {
    public static final int torviria_vlauncher_splash_adview_full_apptagcontainer_padding_rom13_5 = 2114389400;
    public static final int torviria_vlauncher_splash_adview_full_skip_marginend_rom13_5 = 2114389401;
    public static final int torviria_vlauncher_splash_adview_marginstartend_rom13_5 = 2114389402;
    public static final int torviria_vlauncher_splash_adview_notfull_appcontainer_margin_rom13_5 = 2114389403;
    public static final int torviria_vlauncher_splash_adview_notfull_skip_marginend_rom13_5 = 2114389404;
    public static final int torviria_vlauncher_splash_freewindow_topmenu_height_rom13_5 = 2114389405;

}
