/*
 * Installs a fresh TimeRecorder on a ReaderByteDanceDataReportHelper whose callbacks send chapter
 * analytics through ByteDanceDataReportUtil. onStart captures the current chapter id and sends
 * show (event 0) and go-detail (event 1) requests; onRecorded sends stay-page (event 2) requests
 * carrying the recorded time. Both callbacks skip the chapter events when the presenter's
 * turnSource is "other". Source values come from helper.params when those are present, and fixed
 * bookshelf values are used otherwise. The helper's visibleFlag and firstReport flags make the
 * next-group go-detail event and the first-read stay event fire once each time they are set true.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.TimeRecorder;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.utils.ByteDanceDataReportUtil;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.NovelReportUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that sets up the stay-time tracking timer with callbacks
 * that report events to ByteDance analytics.
 */
public class StayTimeReporter implements Runnable {

    /**
     * Shared state for the callbacks, which read and write its chapterId, params, visibleFlag and
     * firstReport. Each callback also casts its listener to BookNameProvider every time, so a
     * listener of another type throws ClassCastException.
     */
    public final ReaderByteDanceDataReportHelper helper;

    public StayTimeReporter(ReaderByteDanceDataReportHelper helper) {
        this.helper = helper;
    }

    /**
     * Nothing is reported in run itself; requests go out only when the new recorder calls its
     * listener.
     */
    @Override
    public void run() {
        // Each run replaces helper.timer with a new recorder whose callbacks read the
        // helper's current fields.
        helper.timer = new TimeRecorder(new TimeRecorder.Listener() {
            // Refreshes helper.chapterId before sending anything, so this call and later
            // onRecorded calls all carry the chapter current at start. Without a page factory the
            // id becomes the empty string.
            @Override
            public void onStart() {
                BookNameProvider provider = (BookNameProvider) helper.listener;
                helper.chapterId = provider.presenter.getPageFactory() != null
                        ? provider.presenter.getPageFactory().chapterId : "";
                // The literal is compared first, so a null turnSource counts as not "other". A
                // turnSource of "other" skips every request here but still clears visibleFlag
                // below.
                if (!"other".equals(((BookNameProvider) helper.listener).presenter.turnSource)) {
                    // With params present, both enter-from and category use the click tag of
                    // string_detail_enter_from, and the launch source uses the track name of
                    // string_launch_src.
                    if (helper.params != null) {
                        VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportChapterClientShowFromDetail() ");
                        String enterFrom = NovelReportUtils.getClickTag((String) helper.params.get("string_detail_enter_from"));
                        String bookId = ((BookNameProvider) helper.listener).getBookId();
                        String launchSrc = NovelReportUtils.getTrackName((String) helper.params.get("string_launch_src"));
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 0");
                        // createCommonParamsJson may return null. In that case chapterId is not
                        // added, but request is still called with the null object.
                        JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(0, bookId,
                                enterFrom, enterFrom, launchSrc);
                        String chapterId = helper.chapterId;
                        if (object == null) {
                            VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                        } else {
                            try {
                                object.put("chapterId", chapterId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ByteDanceDataReportUtil util = ByteDanceDataReportUtil.INSTANCE;
                        util.request(object);
                        Objects.requireNonNull(helper);
                        VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportChapterGoDetailFromDetail() ");
                        String detailEnterFrom = NovelReportUtils.getClickTag((String) helper.params.get("string_detail_enter_from"));
                        String detailBookId = ((BookNameProvider) helper.listener).getBookId();
                        String detailLaunchSrc = NovelReportUtils.getTrackName((String) helper.params.get("string_launch_src"));
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 1");
                        // Event 1 follows event 0 with the same source values, read from params a
                        // second time.
                        JSONObject goDetailObject = util.createCommonParamsJson(1, detailBookId, detailEnterFrom,
                                detailEnterFrom, detailLaunchSrc);
                        String detailChapterId = helper.chapterId;
                        if (goDetailObject == null) {
                            VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                        } else {
                            try {
                                goDetailObject.put("chapterId", detailChapterId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ByteDanceDataReportUtil.INSTANCE.request(goDetailObject);
                    } else {
                        // Without params, the next-group go-detail event is sent only while
                        // visibleFlag is true, and it carries bookshelfType "novel" in addition to
                        // chapterId.
                        if (helper.visibleFlag) {
                            VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportGoDetailFromBookShelf() ");
                            String bookId = ((BookNameProvider) helper.listener).getBookId();
                            VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 1");
                            JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(1, bookId,
                                    "detail_click_next_group", "bookshelf", "novel_bookshelf");
                            String chapterId = helper.chapterId;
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
                                    object.put("bookshelfType", "novel");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            ByteDanceDataReportUtil.INSTANCE.request(object);
                        }
                        Objects.requireNonNull(helper);
                        VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportChapterClientShowFromShelf() ");
                        String bookId = ((BookNameProvider) helper.listener).getBookId();
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 0");
                        // The shelf show event goes out on every start regardless of visibleFlag.
                        // For example, with visibleFlag true one start sends event 1
                        // (detail_click_next_group), event 0, then event 1 (click_bookshelf); with
                        // the flag false it sends only the last two.
                        JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(0, bookId,
                                "click_bookshelf", "bookshelf", "novel_bookshelf");
                        String chapterId = helper.chapterId;
                        if (object == null) {
                            VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                        } else {
                            try {
                                object.put("chapterId", chapterId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ByteDanceDataReportUtil util = ByteDanceDataReportUtil.INSTANCE;
                        util.request(object);
                        Objects.requireNonNull(helper);
                        VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportChapterGoDetailFromShelf() ");
                        String shelfBookId = ((BookNameProvider) helper.listener).getBookId();
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 1");
                        JSONObject goDetailObject = util.createCommonParamsJson(1, shelfBookId, "click_bookshelf",
                                "bookshelf", "novel_bookshelf");
                        String shelfChapterId = helper.chapterId;
                        if (goDetailObject == null) {
                            VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                        } else {
                            try {
                                goDetailObject.put("chapterId", shelfChapterId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ByteDanceDataReportUtil.INSTANCE.request(goDetailObject);
                    }
                }
                // Cleared on every start, including when turnSource is "other", so the next-group
                // event fires at most once per time the flag is set true.
                helper.visibleFlag = false;
            }

            // Receives the recorded duration and sends it as stayTime in event 2. The chapterId
            // used is the one captured by the latest onStart.
            @Override
            public void onRecorded(long time) {
                if (!"other".equals(((BookNameProvider) helper.listener).presenter.turnSource)) {
                    // Uses the same params split as onStart. Unlike the shelf go-detail event,
                    // neither stay event here adds bookshelfType.
                    if (helper.params != null) {
                        VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportChapterStayPageFromDetail(time) ");
                        String enterFrom = NovelReportUtils.getClickTag((String) helper.params.get("string_detail_enter_from"));
                        String bookId = ((BookNameProvider) helper.listener).getBookId();
                        String launchSrc = NovelReportUtils.getTrackName((String) helper.params.get("string_launch_src"));
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 2");
                        JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(2, bookId,
                                enterFrom, enterFrom, launchSrc);
                        String chapterId = helper.chapterId;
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
                    } else {
                        VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper", " reportChapterStayPageFromShelf(time) ");
                        String bookId = ((BookNameProvider) helper.listener).getBookId();
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 2");
                        JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(2, bookId,
                                "click_bookshelf", "bookshelf", "novel_bookshelf");
                        String chapterId = helper.chapterId;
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
                }
                // The first-read report sits outside the turnSource check, so it runs even when
                // turnSource is "other". firstReport is cleared after the first onRecorded whether
                // or not a request was sent.
                if (helper.firstReport) {
                    ChapterBookItem readerItem = ((BookNameProvider) helper.listener).presenter.model2;
                    // The detail variant needs params and a model that is not audio; a null model
                    // counts as not audio. Every other case goes to the shelf branch, including
                    // params present with an audio model.
                    if (helper.params != null && !(readerItem != null && readerItem.isAudio)) {
                        VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper",
                                " reportStayPageFromFirstReadChapterFromDetail() ");
                        String bookId = ((BookNameProvider) helper.listener).getBookId();
                        String enterMethod = NovelReportUtils.getClickTag((String) helper.params.get("string_detail_enter_from"));
                        String category = NovelReportUtils.getClickTag((String) helper.params.get("string_detail_enter_from"));
                        String launchSrc = NovelReportUtils.getTrackName((String) helper.params.get("string_launch_src"));
                        VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 2");
                        JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(2, bookId,
                                enterMethod, category, launchSrc);
                        String chapterId = helper.chapterId;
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
                        // On the first onRecorded with turnSource not "other", this is a second
                        // event 2 request for the same time value, after the regular stay event
                        // above.
                        ByteDanceDataReportUtil.INSTANCE.request(object);
                    } else {
                        ChapterBookItem chapterItem = ((BookNameProvider) helper.listener).presenter.model2;
                        // The shelf variant is sent only when the current chapter index is 0, and
                        // a null model yields -1. For example, with index 0 it sends event 2 with
                        // bookshelfType "novel"; with index 3 nothing is sent, yet firstReport is
                        // still cleared.
                        if ((chapterItem != null ? chapterItem.currentChapterIndex : -1) == 0) {
                            VivoLog.info("NOVEL_ReaderByteDanceDataReportHelper",
                                    " reportStayPageFromFirstReadChapterFromShelf() ");
                            String bookId = ((BookNameProvider) helper.listener).getBookId();
                            VivoLog.info("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 2");
                            JSONObject object = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(2, bookId,
                                    "click_bookshelf", "bookshelf", "novel_bookshelf");
                            String chapterId = helper.chapterId;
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
                            if (object == null) {
                                VivoLog.info("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
                            } else {
                                try {
                                    object.put("bookshelfType", "novel");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            ByteDanceDataReportUtil.INSTANCE.request(object);
                        }
                    }
                    helper.firstReport = false;
                }
            }
        });
    }
}
