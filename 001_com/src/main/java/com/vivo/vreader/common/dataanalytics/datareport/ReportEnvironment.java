/*
 * Host hooks that supply the context, IMEI, event blocking and debug state used for reporting.
 */
package com.vivo.vreader.common.dataanalytics.datareport;

import android.content.Context;

/**
 * 数据上报环境
 */
public interface ReportEnvironment {

    Context getContext();

    String getImei();

    boolean isEventBlocked(String eventId);

    boolean isDebugEnabled();

    boolean isReportEnabled();
}
