/*
 * Compile-time int constants naming view identifiers, one per field. Every value is distinct, and
 * the values rise in the same order as the sorted field names, with the upper-case entries first.
 */
package com.torviria.widget.launchersplash;

public final class LauncherSplashId {
    public static final int FULL_SCREEN = 2114584580;
    public static final int NOT_FULL_SCREEN = 2114584591;
    public static final int NOT_FULL_SCREEN_BOTTOM = 2114584592;
    public static final int ad_bigimg_view = 2114584668;
    public static final int ad_splash_container = 2114584688;
    /**
     * The four app_tag_container entries have consecutive values.
     */
    public static final int app_tag_container = 2114584850;
    public static final int app_tag_container_app = 2114584851;
    public static final int app_tag_container_container = 2114584852;
    public static final int app_tag_container_parent = 2114584853;
    /**
     * The entries from here through launcher_wifi_tag also run consecutively, each one more than
     * the last.
     */
    public static final int laucher_app_name = 2114585822;
    public static final int launcher_ad_tag_tv = 2114585823;
    public static final int launcher_ad_tip = 2114585824;
    public static final int launcher_bottom_space_navigationbar = 2114585825;
    public static final int launcher_hottouch_click = 2114585826;
    public static final int launcher_logo = 2114585827;
    public static final int launcher_page_skip_countdown = 2114585828;
    public static final int launcher_skip_tv = 2114585829;
    public static final int launcher_skip_view_container = 2114585830;
    public static final int launcher_top_space_statusbar = 2114585831;
    public static final int launcher_wifi_tag = 2114585832;
    public static final int space_view_start_skip_placeholder = 2114586753;
}
