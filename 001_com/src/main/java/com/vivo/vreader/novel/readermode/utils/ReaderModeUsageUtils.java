package com.vivo.vreader.novel.readermode.utils;

import com.vivo.android.base.sharedpreference.SpImpl;

/** When reader mode was first used on this device (0 before that). */
public class ReaderModeUsageUtils {
    public static final String KEY_FIRST_USE_TIME = "key_read_mode_first_use_time";

    public static long getFirstUseTime() {
        return ((SpImpl) ReadModeSp.SP).preferences.getLong(KEY_FIRST_USE_TIME, 0);
    }

    public static void saveFirstUseTime() {
        ((SpImpl) ReadModeSp.SP).preferences.edit().putLong(KEY_FIRST_USE_TIME, System.currentTimeMillis()).apply();
    }
}
