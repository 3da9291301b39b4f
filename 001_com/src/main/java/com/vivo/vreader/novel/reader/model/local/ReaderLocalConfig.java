package com.vivo.vreader.novel.reader.model.local;

import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

/**
 * Reader switches kept on this device, beside ReaderSettings: whether the status bar stays shown,
 * whether the gold-coin tips show, and whether web pages open in the network reader.
 */
public class ReaderLocalConfig {

    public static final ReaderLocalConfig INSTANCE = new ReaderLocalConfig();

    public static ReaderLocalConfig getInstance() {
        return INSTANCE;
    }

    /** The reader hides the status bar unless this is set. */
    public boolean isShowStatusBar() {
        return ReaderConfigPrefs.readerConfigPref.getBoolean("key_show_status_bar", false);
    }

    /** Gold tips follow the reader's gold-coin switch. */
    public boolean isGoldTipEnabled() {
        return ReaderSettings.getInstance().isShowGoldCoinKey();
    }

    /** Whether reader-mode pages open in the local reader core. */
    public boolean isReaderCoreEnabled() {
        return ReaderConfigPrefs.readerConfigPref.getBoolean("key_reader_core_enabled", false);
    }

    public boolean isNetReaderEnabled() {
        return ReaderConfigPrefs.readerConfigPref.getBoolean("key_net_reader_enabled", false);
    }
}
