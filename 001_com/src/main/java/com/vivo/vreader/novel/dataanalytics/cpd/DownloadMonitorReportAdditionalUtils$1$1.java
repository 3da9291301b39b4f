/*
 * Gson-style TypeToken subclass that captures the generic type MonitorStringUrlBean; the
 * constructor ignores its argument, leaving `this$0` null.
 */
package com.vivo.vreader.novel.dataanalytics.cpd;

import com.google.common.reflect.TypeToken;

public class DownloadMonitorReportAdditionalUtils$1$1 extends TypeToken<DownloadMonitorReportAdditionalUtils$MonitorStringUrlBean>{
    public ReportTask this$0;
    public DownloadMonitorReportAdditionalUtils$1$1(ReportTask reportTask) {
        super();
    }
}
