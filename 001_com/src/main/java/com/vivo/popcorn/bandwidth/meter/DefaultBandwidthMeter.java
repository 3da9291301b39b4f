package com.vivo.popcorn.bandwidth.meter;

import com.vivo.popcorn.cache2.PercentileTracker;

/**
 * Bandwidth estimate from the finished range downloads: each sample is weighted by the square root
 * of its byte count, and the estimate is the median of the samples in the window. Callers update
 * the fields while holding this object's lock (see VideoProxyCacheManager).
 */
public class DefaultBandwidthMeter implements BandwidthMeter {
    /** Maximum total weight of the samples kept. */
    public static final int DEFAULT_SLIDING_WINDOW_MAX_WEIGHT = 2000;

    public long totalElapsedMs;
    public long totalBytes;
    public long bitrateEstimate;
    public final PercentileTracker slidingPercentile = new PercentileTracker(DEFAULT_SLIDING_WINDOW_MAX_WEIGHT);

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }
}
