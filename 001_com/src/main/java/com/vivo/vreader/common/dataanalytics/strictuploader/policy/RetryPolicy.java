/*
 * Plain holder for four public retry settings: retry count, timeout in milliseconds, backoff
 * multiplier and interval in milliseconds. It has no logic of its own.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader.policy;

public class RetryPolicy {
    public int maxRetries;
    public int timeoutMs;
    public float backoffMultiplier;
    public long intervalMs;

    public RetryPolicy(int maxRetries, int timeoutMs, float backoffMultiplier, long intervalMs) {
        this.maxRetries = maxRetries;
        this.timeoutMs = timeoutMs;
        this.backoffMultiplier = backoffMultiplier;
        this.intervalMs = intervalMs;
    }
}
