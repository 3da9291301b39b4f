package com.vivo.popcorn.export.settings;

/**
 * How the cache fetches a video in ranges: whether it does at all, its timeouts (milliseconds)
 * and the size of one range block. Each member has a default, so a config overrides only what
 * it changes; the plain default fetches no ranges.
 */
public interface RangeFetchConfig {
    default boolean useRangeFetcher() {
        return false;
    }

    default int connTimeout() {
        return 60000;
    }

    default int readTimeOut() {
        return 60000;
    }

    default int getDownloadBlockSize() {
        return 256 * 1024;
    }
}
