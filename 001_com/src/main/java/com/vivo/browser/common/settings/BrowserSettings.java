package com.vivo.browser.common.settings;

import com.vivo.android.base.sharedpreference.PreferenceStore;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

/** The browser settings the ad-block page reads and writes (the "com.vivo.browser_preferences" store). */
public class BrowserSettings {
    public static final PreferenceStore preferences = new PreferenceStore(AppSharedPrefs.getInstance().prefs);

    /** Ad blocking is on unless the user turned it off ("ad_block", as the web settings read it). */
    public static boolean isAdBlockEnabled() {
        return preferences.preferences.getBoolean("ad_block", true);
    }
}
