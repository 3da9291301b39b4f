package com.vivo.vreader.novel.utils;

import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

/**
 * Settings of the reader's page (announce) ads.
 */
public final class AnnounceSettings {
    /**
     * Forced viewing time of a page ad in ms; null until read from the reader prefs.
     */
    public static volatile Long forceShowTime;

    private AnnounceSettings() {
    }

    /**
     * Stores the "backReaderShowAd" switch of a newly loaded ad config.
     */
    public static void setBackReaderShowAdSwitch(int value) {
        ReaderAdSwitch.backReaderShowAd = value;
    }

    /**
     * Page ads are shown outside basic mode.
     */
    public static boolean isEnabled() {
        return !PrivacyPolicyPrefs.isBasicMode();
    }

    /**
     * The forced-view entrance is offered for vertical (portrait-format) ads too once the config
     * asks to show ads when paging back.
     */
    public static boolean supportsVerticalAdEntrance() {
        Integer value = ReaderAdSwitch.backReaderShowAd;
        return value != null && value == 1;
    }
}
