/*
 * A shared, stateless Runnable that sets the IMEI-disable flag from the bookshelf preferences and
 * then initializes the data reporter.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

/**
 * DataReportInitTask
 * 初始化DataReport
 */
public final class DataReportInitTask implements Runnable {
    public static final DataReportInitTask INSTANCE = new DataReportInitTask();
    
    @Override
    public final void run() {
        // A missing key reads as true. The flag is assigned before initReporter runs.
        DataReportUtil.sImeiDisabled = BookshelfSp.SP.getBoolean("KEY_DISABLE_IMEI", true);
        DataReportUtil.initReporter();
    }
}
