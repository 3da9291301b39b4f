package com.vivo.vreader.novel.readermode.utils;

import com.vivo.android.base.sharedpreference.SpStore;

/** The reader mode's settings (ReadModeSp) under the name the reader-mode page uses. */
public class ReaderModeSpUtils {
    public static final SpStore sp = ReadModeSp.SP;
}
