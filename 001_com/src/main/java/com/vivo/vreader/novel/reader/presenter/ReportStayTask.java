/*
 * Builds the TimeRecorder stored as the helper's timer2, whose two callbacks send report events.
 * onStart sends event 1 unless the presenter's model2 is already marked reported. onRecorded sends
 * event 3 with the recorded stay time. Both build common parameters from the book id and the
 * enter-from and launch-source entries of the helper's params. They then add chapterId and pass
 * the JSON to the report utility's request.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.TimeRecorder;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.utils.ByteDanceDataReportUtil;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.NovelReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportStayTask implements Runnable {
    public final ReaderByteDanceDataReportHelper helper;

    public ReportStayTask(ReaderByteDanceDataReportHelper reportHelper) {
        this.helper = reportHelper;
    }

    @Override
    public void run() {
        // Creating the recorder only registers the callbacks; nothing is reported until
        // TimeRecorder calls them.
        this.helper.timer2 = new TimeRecorder(new TimeRecorder.Listener() {
            @Override
            public void onRecorded(long time) {
                ReaderByteDanceDataReportHelper reportHelper = ReportStayTask.this.helper;
                VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportStayNovelReader(time) ");
                // listener must be a BookNameProvider here, or the cast throws ClassCastException.
                String bookId = ((BookNameProvider) reportHelper.listener).getBookId();
                // The same enter-from tag is computed twice and fills both the third and fourth
                // arguments of the common parameters.
                String enterFrom = NovelReportUtils.getClickTag((String) reportHelper.params.get("string_detail_enter_from"));
                String enterFrom2 = NovelReportUtils.getClickTag((String) reportHelper.params.get("string_detail_enter_from"));
                String launchSrc = NovelReportUtils.getTrackName((String) reportHelper.params.get("string_launch_src"));
                VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 3");
                JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(3, bookId, enterFrom,
                        enterFrom2, launchSrc);
                // chapterId is read when the recorder fires, so it reflects whatever the helper
                // holds then, not when this task ran.
                String chapterId = reportHelper.chapterId;
                // A null parameter object only logs, and both additions are skipped; the null is
                // still passed to request below.
                if (object == null) {
                    VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                } else {
                    try {
                        object.put("chapterId", chapterId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object == null) {
                    VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                } else {
                    try {
                        object.put("stayTime", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ByteDanceDataReportUtil.INSTANCE.request(object);
            }

            @Override
            public void onStart() {
                ReaderByteDanceDataReportHelper reportHelper = ReportStayTask.this.helper;
                // model2 is reached through the presenter of the listener, so the listener must be
                // a BookNameProvider here too.
                ChapterBookItem chapterBookItem = ((BookNameProvider) reportHelper.listener).presenter.model2;
                // The event is skipped only when model2 exists and is already marked reported; a
                // null model2 still reports.
                if (!(chapterBookItem != null && chapterBookItem.reported)) {
                    VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportGoDetailFromDetail() ");
                    String bookId = ((BookNameProvider) reportHelper.listener).getBookId();
                    String enterFrom = NovelReportUtils.getClickTag((String) reportHelper.params.get("string_detail_enter_from"));
                    String launchSrc = NovelReportUtils.getTrackName((String) reportHelper.params.get("string_launch_src"));
                    VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 1");
                    // Event 1 puts the fixed tag in the slot where event 3 passes the enter-from
                    // tag, with the enter-from tag from params after it.
                    JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(1, bookId,
                            "detail_click_next_group", enterFrom, launchSrc);
                    String chapterId = reportHelper.chapterId;
                    if (object == null) {
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                    } else {
                        try {
                            object.put("chapterId", chapterId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ByteDanceDataReportUtil.INSTANCE.request(object);
                }
            }
        });
    }
}
