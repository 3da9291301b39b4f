package com.vivo.vreader.novel.reader.ad.model;

/**
 * Mutable per-ad flags. Fields start false and zero.
 */
public class AdFlags {
    public boolean isShown;
    public boolean isCancelled;
    public int retryCount;
}
