/*
 * Holds the state that a reader page's stay reports use. The constructor runs StayTimeReporter and
 * then, only when a map is given, ReportStayTask, which installs timer2.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.TimeRecorder;

import java.util.Map;

public class ReaderByteDanceDataReportHelper {

    public final ReaderPagePresenter.ReaderPageListener listener;

    public boolean visibleFlag = true;
    public final Map<String, Object> params;

    public String chapterId = "";
    public boolean firstReport = true;
    public boolean useStayTimer;

    public TimeRecorder timer;
    public TimeRecorder timer2;

    public ReaderByteDanceDataReportHelper(Map<String, Object> map, ReaderPagePresenter.ReaderPageListener readerPageListener) {
        this.params = map;
        this.listener = readerPageListener;
        StayTimeReporter stayTimeReporter = new StayTimeReporter(this);
        ReportStayTask reportStayTask = new ReportStayTask(this);
        stayTimeReporter.run();
        // ReportStayTask's callbacks read params without a null check, so timer2 is created only
        // when a map exists.
        if (map != null) {
            reportStayTask.run();
        }
    }
}
