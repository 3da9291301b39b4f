package com.vivo.vreader.novel.utils;

/**
 * Process-wide flags about the reader configuration.
 */
public final class ReaderConfigFlags {
    /**
     * Set when a launch link carried reader settings (space, font size, coin style) and they were
     * applied.
     */
    public static volatile boolean linkConfigApplied;

    private ReaderConfigFlags() {
    }
}
