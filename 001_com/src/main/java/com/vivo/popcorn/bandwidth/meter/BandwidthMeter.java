package com.vivo.popcorn.bandwidth.meter;

/** Estimates the download bandwidth of the proxy cache, in bits per second. */
public interface BandwidthMeter {
    long getBitrateEstimate();
}
