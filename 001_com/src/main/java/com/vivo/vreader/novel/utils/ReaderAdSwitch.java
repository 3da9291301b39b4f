package com.vivo.vreader.novel.utils;

/**
 * Reader ad switches from the ad config, cached for the process once read.
 */
public final class ReaderAdSwitch {
    /**
     * "backReaderShowAd" of the ad config (1 = show the page ad when paging back); null until read
     * from the reader prefs or set by the config.
     */
    public static volatile Integer backReaderShowAd;

    private ReaderAdSwitch() {
    }
}
