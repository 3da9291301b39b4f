/*
 * A runnable that sends an ApmMonitor's collected property map as one report through
 * DataReportUtil, under a fixed event identifier.
 */
package com.vivo.vreader.common.weex.adapter;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;

/**
 * Weex 性能数据上报任务。
 */
public final class ApmReportTask implements Runnable {
    public final ApmMonitor monitor;

    public ApmReportTask(ApmMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        DataReportUtil.reportSingleDefault("00358|216", monitor.properties);
    }
}
