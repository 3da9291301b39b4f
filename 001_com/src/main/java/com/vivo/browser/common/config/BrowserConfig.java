package com.vivo.browser.common.config;

import com.vivo.vreader.sp.inner.BrowserConfigPrefs;

/** The app's image setting: pictures load unless the user turned image loading off. */
public class BrowserConfig {
    public static final String KEY_IMAGE_LOAD = "pref_image_load_enabled";

    public static boolean isImageLoadEnabled() {
        return BrowserConfigPrefs.prefs.getBoolean(KEY_IMAGE_LOAD, true);
    }
}
