/*
 * Preset retry policy: one retry, 5000 ms timeout, multiplier 1, zero interval.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader.policy;

public class DefaultUploadRetryPolicy extends RetryPolicy {
    public DefaultUploadRetryPolicy() {
        super(1, 5 * 1000, 1f, 0);
    }
}
