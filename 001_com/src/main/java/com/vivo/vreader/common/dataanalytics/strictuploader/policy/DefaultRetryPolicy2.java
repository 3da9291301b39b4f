package com.vivo.vreader.common.dataanalytics.strictuploader.policy;

public class DefaultRetryPolicy2 extends RetryPolicy {
    public DefaultRetryPolicy2() {
        super(1, 5 * 1000, 1f, 0);
    }
}
