package com.vivo.vreader.novel.reader.ad.model;

/**
 * Mutable per-ad flags. Fields start false and zero. In the reader ad config, isShown holds the
 * score switch, isCancelled the bullet switch and retryCount the bullet material.
 */
public class AdFlags {
    public boolean isShown;
    public boolean isCancelled;
    public int retryCount;
}
