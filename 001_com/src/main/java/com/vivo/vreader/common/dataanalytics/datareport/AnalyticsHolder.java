package com.vivo.vreader.common.dataanalytics.datareport;

import android.content.Context;

/**
 * The delegate must be set before getContext is called, otherwise it throws. Until it is set,
 * isReady answers false, so reports wait in DataReportUtil's pending queue.
 */
public class AnalyticsHolder {
    public static ReportEnvironment delegate;

    public static Context getContext() {
        if (delegate != null) {
            return delegate.getContext();
        }
        throw new IllegalStateException("please call attach before");
    }

    public static boolean isReady() {
        if (delegate != null) {
            return delegate.isReportEnabled();
        }
        return false;
    }
}
