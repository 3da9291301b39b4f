package com.vivo.vreader.common.dataanalytics.datareport;

import android.content.Context;

/**
 * The delegate must be set before either method is called. Otherwise both methods throw.
 */
public class AnalyticsHolder {
    public static ReportEnvironment delegate;

    public static Context getContext() {
        if (delegate != null) {
            return delegate.getContext();
        }
        throw new IllegalStateException("please call attach before");
    }

    /**
     * When the delegate is unset, this throws instead of returning false.
     */
    public static boolean isReady() {
        if (delegate != null) {
            return delegate.isReportEnabled();
        }
        throw new IllegalStateException("please call attach before");
    }
}
