/*
 * Static helpers for the reward-task, comment and half-reader features of the novel reader. They
 * turn a launch URI into open parameters, build and post JSON requests, send analytics events, map
 * server status codes to strings and compute day and time windows. Network calls start from a JSON
 * base (common, user or base fields) and hand the body to NetRequester along with a callback that
 * receives the response; the task endpoints go through postJsonRequest, which adds security fields
 * first. Several configs are parsed from stored JSON on first use and kept in public static fields
 * that every caller shares. Reporting helpers only fill a HashMap and pass it to DataReportUtil or
 * NovelReaderUtils under a fixed event id.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.StringRes;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.bean.BookDetailBean;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashTaskActionDialogConfig;
import com.vivo.vreader.novel.cashtask.bean.CashTaskGoldDialogConfig;
import com.vivo.vreader.novel.cashtask.bean.CashTaskNewGiftConfig;
import com.vivo.vreader.novel.cashtask.bean.CashTaskPendentConfig;
import com.vivo.vreader.novel.cashtask.bean.CashTaskRecommendDialogConfig;
import com.vivo.vreader.novel.comment.DefaultNicknameConfig;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.storecomment.bean.CommentGuideConfig;
import com.vivo.vreader.novel.comment.util.AccountInfoResultHandler;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.view.activity.BookCommentDetailActivity;
import com.vivo.vreader.novel.comment.view.activity.MyCommentDetailActivity;
import com.vivo.vreader.novel.halfreader.HalfReaderContentLoadCallback;
import com.vivo.vreader.novel.halfreader.HalfReaderRecBooksListener;
import com.vivo.vreader.novel.halfreader.HalfReaderRecBooksRequest;
import com.vivo.vreader.novel.halfreader.HalfReaderResultListener;
import com.vivo.vreader.novel.halfreader.bean.HalfBookInfoBean;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.utils.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CashTaskUtils {

    /**
     * Shared caches of parsed configs. The loaders below parse stored JSON into a field only while
     * that field is null, so a value once parsed is reused for the rest of the process unless some
     * caller assigns the field again.
     */
    public static CashTaskActionDialogConfig actionDialogConfig;
    public static CashTaskGoldDialogConfig goldDialogConfig;
    public static CommentGuideConfig commentGuideConfig;
    public static CashTaskRecommendDialogConfig recommendDialogConfig;
    public static CashTaskNewGiftConfig newGiftConfig;

    /**
     * Calendar.getInstance() uses the default time zone, so the result is local midnight of the
     * current day: any moment of a local day maps to 00:00:00.000 of that same day.
     */
    public static long getTodayStartMillis() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime().getTime();
    }

    public static NovelOpenParams parseNovelOpenParams(String startType) {
        if (TextUtils.isEmpty(startType)) {
            return null;
        }
        Uri uri = Uri.parse(startType);
        int type = uri.getQueryParameter("book_type") == null ? 0 : JsonUtils.parseInt(uri.getQueryParameter("book_type"));
        String insertUrl = uri.getQueryParameter("web_novel_url");
        String bookId = uri.getQueryParameter("book_id");
        String showSplashAd = uri.getQueryParameter("show_splashAD");
        // needsSync is true when show_splashAD is absent, empty or exactly "1"; any other value,
        // such as "0", turns it off.
        boolean needsSync = TextUtils.isEmpty(showSplashAd) || showSplashAd.equals("1");
        // -1 means no chapter position was given, for both order and offset. An empty parameter
        // counts as missing here, while book_type only checks for null.
        int order = TextUtils.isEmpty(uri.getQueryParameter("order")) ? -1 : JsonUtils.parseInt(uri.getQueryParameter("order"));
        int offset = TextUtils.isEmpty(uri.getQueryParameter("offset")) ? -1 : JsonUtils.parseInt(uri.getQueryParameter("offset"));
        // jump_page and open_from default to "1" only when the key is absent; a key present with
        // an empty value is kept as an empty string.
        String jumpPage = uri.getQueryParameter("jump_page") == null ? "1" : uri.getQueryParameter("jump_page");
        String openFrom = uri.getQueryParameter("open_from") == null ? "1" : uri.getQueryParameter("open_from");
        String h5Param = uri.getQueryParameter("h5_param") == null ? "" : uri.getQueryParameter("h5_param");
        String h5Url = uri.getQueryParameter("h5_url") == null ? "" : uri.getQueryParameter("h5_url");
        // A tab_code that is missing or not a number becomes -1, which is then stored as openMode.
        int tabCode = uri.getQueryParameter("tab_code") == null ? -1 : NovelUtils.parseIntOrDefault(uri.getQueryParameter("tab_code"), -1);
        String adId = uri.getQueryParameter("ad_id") == null ? "" : uri.getQueryParameter("ad_id");
        // This runs on every parse, so a URI without ad_id passes an empty string to
        // setDeepLinkAd.
        NovelOCPCManager.getInstance().setDeepLinkAd(adId, false);
        // Android's getBooleanQueryParameter returns false for "false" or "0" (in any case), true
        // for any other present value, and the given default when the key is absent.
        boolean isFinishActivity = uri.getBooleanQueryParameter("is_finish_activity", false);
        String novelSearchWord = uri.getQueryParameter("novel_search_word") == null ? "" : uri.getQueryParameter("novel_search_word");
        boolean notNeedNight = uri.getBooleanQueryParameter("not_need_night", false);
        boolean notNeedNoPic = uri.getBooleanQueryParameter("not_need_no_pic", false);
        String fromPage = uri.getQueryParameter("from_page");
        String fromPosition = uri.getQueryParameter("from_position");
        String enterScene = uri.getQueryParameter("enterScene");
        boolean isFromReader = uri.getBooleanQueryParameter("is_from_reader", false);
        String openNovelGender = uri.getQueryParameter("open_novel_gender");
        // only "0" and "1" are accepted gender values
        if (!"0".equals(openNovelGender) && !"1".equals(openNovelGender)) {
            openNovelGender = null;
        }
        String skitId = uri.getQueryParameter("skit_id");
        String skitSource = uri.getQueryParameter("skit_source");
        String skitOrder = uri.getQueryParameter("skit_order");
        String skitChapterId = uri.getQueryParameter("skit_chapter_id");
        boolean skitOrderFirst = uri.getBooleanQueryParameter("skit_order_first", false);

        String from = null;
        if (!TextUtils.isEmpty(uri.getQueryParameter("from"))) {
            from = uri.getQueryParameter("from");
        }
        String categoryType = "1";
        if (!TextUtils.isEmpty(uri.getQueryParameter("category_type"))) {
            categoryType = uri.getQueryParameter("category_type");
        }
        boolean noFirstAd = uri.getBooleanQueryParameter("no_first_ad", false);
        boolean autoListen = uri.getBooleanQueryParameter("auto_listen", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_finish_activity", isFinishActivity);
        bundle.putString("novel_search_word", novelSearchWord);
        bundle.putBoolean("not_need_night", notNeedNight);
        bundle.putBoolean("not_need_no_pic", notNeedNoPic);
        // fromPage, fromPosition and enterScene are parsed even when the parameter is absent; the
        // stored int is whatever JsonUtils.parseInt yields for that input.
        bundle.putInt("fromPage", JsonUtils.parseInt(fromPage));
        bundle.putInt("fromPosition", JsonUtils.parseInt(fromPosition));
        bundle.putInt("enterScene", JsonUtils.parseInt(enterScene));
        // The gender key is left out of the bundle unless it passed the "0"/"1" check, so readers
        // can tell "not given" apart from 0.
        if (!TextUtils.isEmpty(openNovelGender)) {
            bundle.putInt("open_novel_gender", JsonUtils.parseInt(openNovelGender));
        }
        bundle.putBoolean("is_from_reader", isFromReader);
        bundle.putString("skit_id", skitId);
        bundle.putString("skit_source", skitSource);
        // from and skit_order fall back to 0, and category_type to 1, when absent or not numeric.
        int fromInt = 0;
        if (from != null) {
            fromInt = NovelUtils.parseIntOrDefault(from, 0);
        }
        bundle.putInt("from", fromInt);
        int orderInt = 0;
        if (skitOrder != null) {
            orderInt = NovelUtils.parseIntOrDefault(skitOrder, 0);
        }
        bundle.putInt("skit_order", orderInt);
        bundle.putString("skit_chapter_id", skitChapterId);
        bundle.putBoolean("skit_order_first", skitOrderFirst);
        int categoryTypeInt = 1;
        if (categoryType != null) {
            categoryTypeInt = NovelUtils.parseIntOrDefault(categoryType, 1);
        }
        bundle.putInt("category_type", categoryTypeInt);
        bundle.putBoolean("no_first_ad", noFirstAd);
        bundle.putBoolean("auto_listen", autoListen);
        // A null book URL or id becomes an empty string, so the ShelfBook never carries null for
        // either.
        String url = insertUrl == null ? "" : insertUrl;
        String id = bookId == null ? "" : bookId;

        ShelfBook shelfBook = new ShelfBook();
        shelfBook.bookType = type;
        shelfBook.url = url;
        shelfBook.bookId = id;
        // rowId -1 marks a book built from the link rather than loaded from a shelf database row.
        shelfBook.rowId = -1L;
        NovelOpenParams params = new NovelOpenParams();
        params.extras = bundle;
        params.openMode = tabCode;
        params.needsSync = needsSync;
        params.bookShelfOpenFrom = openFrom;
        params.shelfBook = shelfBook;
        params.chapterOrder = order;
        params.chapterOffset = offset;
        params.novelJumpPage = jumpPage;
        params.h5Param = h5Param;
        params.h5Url = h5Url;
        params.advertiserId = adId;
        return params;
    }

    /**
     * True only when the timestamp falls on the same local calendar day as now; zero or negative
     * stamps are rejected. Year and day-of-year are compared, so 23:59 yesterday and 00:01 today
     * differ, while a later time today still counts as the same day.
     */
    public static boolean isSameDay(long timeStamp) {
        if (timeStamp <= 0) {
            return false;
        } else {
            Calendar dayTime = Calendar.getInstance();
            dayTime.setTimeInMillis(timeStamp);
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            return today.get(Calendar.YEAR) == dayTime.get(Calendar.YEAR) &&
                    today.get(Calendar.DAY_OF_YEAR) - dayTime.get(Calendar.DAY_OF_YEAR) == 0;

        }
    }

    /**
     * Starts from the shared base JSON, removes the two bookshelf id lists and adds device fields;
     * the task endpoints below build on this result.
     */
    public static JSONObject buildCommonParams() {
        JSONObject json = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson();
        json.remove("bookshelfBookIds");
        json.remove("bookShelfListenBookIds");
        RequestParams.addDeviceParams(json);
        return json;
    }

    /**
     * Adds security fields to the caller's JSON object in place, then posts its text. The listener
     * is wrapped in a TaskRequestCallback, which is what the request reports back to. The request
     * is started with execute(), and this method does not wait for the response.
     */
    public static void postJsonRequest(String url, JSONObject json, TaskResponseListener listener) {
        RequestParams.addSecurityParams(json);
        NetRequester.NetRequest request = NetRequester.newRequest();
        String body = json.toString();
        TaskRequestCallback callback = new TaskRequestCallback(listener);
        request.requestType = 200;
        request.url = url;
        request.body = body;
        request.callback.callback = callback;
        request.execute();
    }

    /**
     * Pages through the user's received messages of messageType 1. A nonzero lastId switches to
     * cursor paging, and page is then not sent; pass 0 as lastId to fetch by page number. JSON
     * errors are only printed, and the request is still sent with whatever fields were set. Unlike
     * postJsonRequest, no security fields are added here.
     */
    public static void requestReceivedMessages(BaseNetResult callback, int page, long lastId, int size) {
        JSONObject json = com.vivo.vreader.novel.utils.NovelUtils.buildUserJson();
        try {
            json.put("messageType", 1);
            if (lastId != 0L) {
                json.put("lastId", lastId);
            } else {
                json.put("page", page);
            }
            json.put("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequester.NetRequest request = NetRequester.newRequest();
        String body = json.toString();
        request.requestType = 200;
        request.url = "https://comment-api.example/book/query/my/receive/message.do";
        request.body = body;
        request.callback.callback = callback;
        request.execute();
    }

    /**
     * Same endpoint, paging rules and error handling as requestReceivedMessages, but with
     * messageType 2 instead of 1.
     */
    public static void requestOtherReceivedMessages(BaseNetResult callback, int page, long lastId, int size) {
        JSONObject json = com.vivo.vreader.novel.utils.NovelUtils.buildUserJson();
        try {
            json.put("messageType", 2);
            if (lastId != 0L) {
                json.put("lastId", lastId);
            } else {
                json.put("page", page);
            }
            json.put("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequester.NetRequest request = NetRequester.newRequest();
        String body = json.toString();
        request.requestType = 200;
        request.url = "https://comment-api.example/book/query/my/receive/message.do";
        request.body = body;
        request.callback.callback = callback;
        request.execute();
    }

    /**
     * Reports a finished pop-up video to the welfare endpoint through postJsonRequest.
     * adInfoParams is sent only when the ad exists and its params are not blank, and videoPopScene
     * only when it is not null.
     */
    public static void requestPopVideoComplete(SerializableAd serializableAd, int type, String taskId, String openId,
                                               String vivoToken, String videoPopScene, TaskResponseListener listener) {
        VivoLog.info("NOVEL_CashTaskRequestUtils", "reportPopVideoComplete, type:" + type + ", taskId:" + taskId);
        JSONObject json = buildCommonParams();
        try {
            if (serializableAd != null && !StreamUtils.isBlank(serializableAd.getAdInfoParams())) {
                json.put("adInfoParams", serializableAd.getAdInfoParams());
            }
            // type and taskId are sent as strings; String.valueOf turns a null taskId into the
            // text "null".
            json.put("type", String.valueOf(type));
            json.put("taskId", String.valueOf(taskId));
            json.put("openId", openId);
            json.put("token", vivoToken);
            if (videoPopScene != null) {
                json.put("videoPopScene", videoPopScene);
            }
            // This comes after the videoPopScene put, so type 2 always sends scene "4", overriding
            // the argument, together with coreFeatureValues "2".
            if (type == 2) {
                json.put("coreFeatureValues", "2");
                json.put("videoPopScene", "4");
            }
        } catch (Exception e) {
            // On a JSON error the request is still posted with the fields added up to that point.
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        String url = "https://welfare-api.example/core/watch/pop/video.do";
        postJsonRequest(url, json, listener);
    }

    /**
     * A click in the recommended-books dialog: source is the tapped book id (clickType "0") or the
     * dialog's source (other buttons: "1", "2"). The code gives no event id for this report, so it
     * is only logged.
     */
    public static void reportRecommendDialogClick(String source, String clickType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source == null ? "" : source);
        map.put("click_type", clickType);
        VivoLog.debug("NOVEL_CashTaskUtils", "recommend dialog click: " + map);
    }

    /**
     * The book name is stored under the key novel_id. The same map goes both to the default report
     * channel and to the cash-task report path.
     */
    public static void reportNovelClickArea(String bookName, String clickArea) {
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", bookName);
        map.put("click_area", clickArea);
        DataReportUtil.reportSingleDefault("443|001|01|216", map);
        NovelReaderUtils.reportToCashTask("443|001|01|216", map);
    }

    /**
     * button_status is sent for every type except "1": "1" when isSwitch is true, "0" otherwise.
     */
    public static void reportButtonType(boolean isSwitch, String type) {
        HashMap<String, String> map = new HashMap<>();
        if (!"1".equals(type)) {
            map.put("button_status", isSwitch ? "1" : "0");
        }
        map.put("button_type", type);
        DataReportUtil.reportTraceDelayed("155|009|01|216", 1, map);
    }

    /**
     * 现金任务签到订阅
     */
    public static void requestSignInSubscribe(boolean isSubscribe, String openId, String vivoToken,
                                              TaskResponseListener listener) {
        VivoLog.info("NOVEL_CashTaskRequestUtils", "reportSignInSubscribe, subscribe:" + isSubscribe);
        JSONObject json = buildCommonParams();
        try {
            json.put("openId", openId);
            json.put("token", vivoToken);
            // type "1" subscribes and "0" unsubscribes; the server's answer reaches the listener
            // through postJsonRequest.
            json.put("type", isSubscribe ? "1" : "0");
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        String url = "https://welfare-api.example/core/sign/in/subscribe.do";
        postJsonRequest(url, json, listener);
    }

    /**
     * Sent under one event id both to the default channel and to the cash-task path.
     */
    public static void reportUserReason(String userId, String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("reason", reason);
        DataReportUtil.reportSingleDefault("00558|216", map);
        NovelReaderUtils.reportToCashTask("00558|216", map);
    }

    /**
     * The arguments are stored crosswise: status becomes tab_name and pendantStatus becomes
     * bookmark_name. A null config sends an empty plan_name and task_id.
     */
    public static void reportPendantClick(String pendantStatus, String status, String clickArea, CashTaskPendentConfig cashTaskPendentConfig) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_name", status);
        map.put("bookmark_name", pendantStatus);
        map.put("click_area", clickArea);
        String strategyName = "";
        if (cashTaskPendentConfig != null) {
            strategyName = cashTaskPendentConfig.getStrategyName();
        }
        map.put("plan_name", strategyName);
        String configId = "";
        if (cashTaskPendentConfig != null) {
            configId = cashTaskPendentConfig.getConfigId();
        }
        map.put("task_id", configId);
        NovelReaderUtils.reportEvent("135|028|01|216", map);
    }

    /**
     * Same body as the sign-in subscription plus a taskId; type "1" subscribes and "0" cancels.
     */
    public static void requestSubscribeActivity(String openId, String vivoToken, String taskId, boolean isSubscribe, TaskResponseListener listener) {
        VivoLog.info("NOVEL_CashTaskRequestUtils", "reportSubscribeActivity, type:" + isSubscribe);
        JSONObject json = buildCommonParams();
        try {
            json.put("openId", openId);
            json.put("token", vivoToken);
            json.put("taskId", taskId);
            json.put("type", isSubscribe ? "1" : "0");
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        String url = "https://welfare-api.example/core/act/subscribe.do";
        postJsonRequest(url, json, listener);
    }

    /**
     * Uses the base JSON directly, so unlike buildCommonParams the bookshelf id lists stay in the
     * body and no security fields are added. channel carries the stored gender preference, and the
     * listener is called through HalfReaderRecBooksRequest.
     */
    public static void requestRecommendBooks(int size, HalfReaderRecBooksListener bookListener) {
        VivoLog.debug("NOVEL_HalfReaderModel", "requestRecBooks");
        JSONObject json = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson();
        try {
            json.put("size", size);
            json.put("channel", NovelBookshelfPrefs.getGenderPreference());
        } catch (JSONException e) {
            VivoLog.error("NOVEL_HalfReaderModel", "requestRecBooks put size error");
        }

        NetRequester.NetRequest request = NetRequester.newRequest();
        String body = json.toString();
        HalfReaderRecBooksRequest callback = new HalfReaderRecBooksRequest(bookListener);
        request.requestType = 200;
        request.url = "https://reader-api.example/book/recommend/half/window/book.do";
        request.body = body;
        request.callback.callback = callback;
        request.execute();
    }

    /**
     * Sets the content request state to -1 before starting, then loads the chapter named by
     * bookInfo.order and chapterId. HalfReaderContentLoadCallback receives both the book info and
     * the listener in order to report the result. Both bookInfo and its inner bookInfo must be
     * non-null, because their fields are read before the call.
     */
    public static void requestHalfReaderChapterContent(HalfReaderBookInfo bookInfo, HalfReaderResultListener listener) {
        VivoLog.debug("NOVEL_HalfReaderModel", "requestHalfReaderChapterContent:" + bookInfo);
        bookInfo.contentReqState = -1;
        StoreBookModel.requestChapterContent(bookInfo.bookInfo.getBookId(), bookInfo.bookInfo.getCpBookId(),
                bookInfo.order, bookInfo.chapterId,
                new HalfReaderContentLoadCallback(bookInfo, listener),
                bookInfo.bookInfo.source, false, null);
    }

    /**
     * Chooses the chapter to open for a recommended book. A shelf book that is not itself a
     * recommendation supplies its saved pageOffset progress and sets isNeedRefresh. Otherwise the
     * first matching row of the browse-history table supplies progressChapter and sets hasLoaded.
     * If no record is parsed, the book's recommended chapter is used with hasLoaded false, and
     * null is returned when that is missing too.
     */
    public static HalfReaderBookInfo buildHalfReaderBookInfo(HalfBookInfoBean book) {
        HalfReaderBookInfo bookInfo = new HalfReaderBookInfo(book);
        ShelfBook shelfBook = BookshelfModel.getInstance().findBookByBookId(book.getBookId());
        BookRecord record = null;
        if (shelfBook != null && !shelfBook.isRecommend) {
            record = BookRecord.parseJson(shelfBook.pageOffset);
            bookInfo.isNeedRefresh = true;
        } else {
            NovelHistoryModel historyModel = NovelHistoryModel.getInstance();
            BookHistoryItem item = null;
            Cursor cursor = null;
            try {
                // Query errors are logged and treated as "no history", so the method falls back to
                // the recommended chapter.
                cursor = historyModel.bookshelfDb.getReadableDatabase().query("book_browser_historys", null,
                        "book_id=?", new String[]{book.getBookId()}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    item = historyModel.parseCursor(cursor, false);
                }
            } catch (Exception e) {
                VivoLog.info("NOVEL_NovelHistoryModel", "findBook: " + e.getMessage());
            } finally {
                // The cursor is closed in finally, so an exception inside parseCursor does not
                // leave it open.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (item != null) {
                bookInfo.hasLoaded = true;
                record = BookRecord.parseJson(item.progressChapter);
            }
        }
        // record can be null even when a shelf or history entry exists, if parseJson yields null;
        // the recommended chapter is then used instead.
        if (record != null) {
            bookInfo.chapterId = record.chapterId;
            bookInfo.order = record.chapterOrder;
            bookInfo.chapterTitle = record.chapterTitle;
        } else {
            BookDetailBean.FirstChapter firstChapter = book.getRecommendChapter();
            if (firstChapter == null) {
                VivoLog.debug("NOVEL_HalfReaderHelper", "BookDetailBean firstChapter null:" + book.getBookId());
                return null;
            }
            bookInfo.hasLoaded = false;
            bookInfo.chapterId = firstChapter.getCpChapterId();
            bookInfo.order = firstChapter.getOrder();
            bookInfo.chapterTitle = firstChapter.getTitle();
        }
        return bookInfo;
    }

    /**
     * Refreshes the login info first so the checks see current values. With both an openId and a
     * token, account info is fetched asynchronously and AccountInfoResultHandler reports to the
     * callback. An openId without a token only dismisses. With no login, the callback is dismissed
     * first and, if the context is an Activity, the login flow starts.
     */
    public static void checkAccountInfo(Context context, AccountCheckCallback callback) {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.refreshLoginInfo();
        AccountToken token = accountManager.loginInfo;
        if (token != null && !TextUtils.isEmpty(token.openId)) {
            if (!TextUtils.isEmpty(token.vivoToken)) {
                VivoLog.debug("NOVEL_CommentUtil", "onAccountInfoResult time start = " + System.currentTimeMillis());
                accountManager.requestAccountInfo(new AccountInfoResultHandler(context, callback, token.openId, token.vivoToken));
            } else {
                VivoLog.debug("NOVEL_CommentUtil", "Missed AccountInfo");
                callback.onDismiss();
            }
        } else {
            callback.onDismiss();
            if (context instanceof Activity) {
                AccountManager.getInstance().login((Activity) context);
            }
        }
    }

    /**
     * Opens the detail screen that matches a message; nothing happens unless message and view are
     * non-null and the user has an openId. On tab 1: type 1 opens the book comment detail with a
     * comment built from the message, types 2 and 3 open MyCommentDetailActivity with false, and
     * types 4 and 5 with true. On other tabs: type 3 opens the book comment detail located at the
     * reply, and types 4 and 5 open MyCommentDetailActivity with true. Unlisted types do nothing.
     */
    public static void openMessageDetail(MyMessage message, View view, int tabType) {
        if (message != null && view != null) {
            AccountManager.getInstance().refreshLoginInfo();
            AccountToken token = AccountManager.getInstance().loginInfo;
            if (token != null && !TextUtils.isEmpty(token.openId)) {
                UserProfile userInfo = AccountManager.getInstance().getUserProfile();
                String openId = token.openId;
                String nickName = userInfo.nickname;
                String avatar = userInfo.smallAvatar;
                if (tabType == 1) {
                    int type = message.type;
                    if (type == 1) {
                        // The comment is first filled with defaults, then overwritten from the
                        // message and the logged-in profile; replyNumber is the only field left at
                        // its default, 0.
                        BookComment comment = new BookComment();
                        comment.id = -1L;
                        comment.score = 0.0F;
                        comment.selfLike = false;
                        comment.avatar = "";
                        comment.content = "";
                        comment.likeNumber = 0;
                        comment.nickName = "";
                        comment.publishTime = System.currentTimeMillis();
                        comment.replyNumber = 0;
                        comment.userId = "";
                        comment.userId = openId;
                        comment.id = message.commentId;
                        comment.selfLike = message.selfLike;
                        comment.likeNumber = message.likeNumber;
                        comment.publishTime = message.publishTime;
                        comment.score = message.score;
                        comment.avatar = avatar;
                        comment.nickName = nickName;
                        comment.content = message.content;
                        BookCommentDetailActivity.launch(view.getContext(), message.bookId, message.bookName,
                                message.author, message.cover, comment);
                    } else if (type == 2 || type == 3) {
                        MyCommentDetailActivity.startFromMessage(view.getContext(), message, false);
                    } else if (type == 4 || type == 5) {
                        MyCommentDetailActivity.startFromMessage(view.getContext(), message, true);
                    }
                } else {
                    int type = message.type;
                    if (type == 3) {
                        BookComment comment = new BookComment();
                        comment.id = -1L;
                        comment.score = 0.0F;
                        comment.selfLike = false;
                        comment.avatar = "";
                        comment.content = "";
                        comment.likeNumber = 0;
                        comment.nickName = "";
                        comment.publishTime = System.currentTimeMillis();
                        comment.replyNumber = 0;
                        comment.userId = "";
                        comment.userId = openId;
                        comment.id = message.commentId;
                        comment.selfLike = message.selfLike;
                        comment.likeNumber = message.likeNumber;
                        comment.publishTime = message.publishTime;
                        comment.score = message.score;
                        comment.avatar = avatar;
                        comment.nickName = nickName;
                        comment.content = message.content;
                        Context context = view.getContext();
                        // Unlike the tab-1 path, the Intent is built by hand so it can add
                        // locate=true with replyId and refId for the target reply, alongside the
                        // serialized comment under bookCommentInfo.
                        Intent intent = new Intent(context, BookCommentDetailActivity.class);
                        intent.putExtra("bookId", message.bookId);
                        intent.putExtra("bookName", message.bookName);
                        intent.putExtra("book_author", message.author);
                        intent.putExtra("book_cover", message.cover);
                        intent.putExtra("locate", true);
                        intent.putExtra("replyId", message.replyId);
                        intent.putExtra("refId", message.refId);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bookCommentInfo", comment);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (type == 4 || type == 5) {
                        MyCommentDetailActivity.startFromMessage(view.getContext(), message, true);
                    }
                }
            }
        }
    }

    /**
     * Several server status codes share one message: for example, 20017, 20045 and 20005 all give
     * msg_ref_content_not_exist. Any unlisted status, 0 included, gives the generic publish error.
     */
    public static String getCommentPublishErrorMessage(int status) {
        String message = "";
        switch (status) {
            case 20013:
            case 20014:
                message = SkinHelper.getString(R.string.msg_comment_too_many);
                break;
            case 20017:
            case 20045:
            case 20005:
                message = SkinHelper.getString(R.string.msg_ref_content_not_exist);
                break;
            case 20023:
                message = SkinHelper.getString(R.string.msg_content_too_long);
                break;
            case 20025:
                message = SkinHelper.getString(R.string.msg_comment_fast);
                break;
            case 20001:
            case 20007:
            case 20016:
            case 20037:
            case 20038:
                message = SkinHelper.getString(R.string.msg_content_error);
                break;
            case 20044:
                message = SkinHelper.getString(R.string.msg_content_already_exist);
                break;
            case 40003:
                message = SkinHelper.getString(R.string.msg_book_comment_repeat);
                break;
            default:
                message = SkinHelper.getString(R.string.novel_comment_publish_error);
                break;
        }
        return message;
    }

    /**
     * Returns "5" when the user never chose a gender preference locally. After a choice,
     * preference "0" gives "1" and any other value gives "2".
     */
    public static String getUserTypeCode() {
        if (!NovelBookshelfPrefs.isGenderPreferenceLocalChosen()) {
            return "5";
        }
        return TextUtils.equals(NovelBookshelfPrefs.getGenderPreference(), "0") ? "1" : "2";
    }

    /**
     * Folds type and status into one code. For type 1: status 0 gives 1, status 1 gives 3,
     * anything else gives 4. For any other type: status 1 gives 2, anything else gives 5, so type
     * 2 with status 0 gives 5.
     */
    public static int getReportTypeCode(int type, int status) {
        if (type == 1) {
            if (status == 0) {
                return 1;
            } else if (status == 1) {
                return 3;
            } else {
                return 4;
            }
        } else if (status == 1) {
            return 2;
        } else {
            return 5;
        }
    }

    /**
     * 20033 and 20034 have their own messages; every other status gets the generic delete failure.
     */
    public static String getDeleteCommentErrorMessage(int status) {
        switch (status) {
            case 20033:
                return SkinHelper.getString(R.string.msg_comment_delete_limit);
            case 20034:
                return SkinHelper.getString(R.string.msg_reply_delete_limit);
            default:
                return SkinHelper.getString(R.string.delete_comment_failure);
        }
    }

    /**
     * Returns an empty string, never null, when the config could not be loaded or its text is
     * empty.
     */
    public static String getCommentGuideText() {
        initCommentGuideConfig();
        String text = "";
        if (commentGuideConfig == null) {
            return text;
        }
        if (!TextUtils.isEmpty(commentGuideConfig.text)) {
            text = commentGuideConfig.text;
        }
        return text;
    }

    /**
     * Parses the stored guide config once. An empty or missing stored value yields a default
     * CommentGuideConfig, so the field is non-null afterwards. Only a parse error leaves it null,
     * and the next call then tries again.
     */
    public static void initCommentGuideConfig() {
        if (commentGuideConfig == null) {
            try {
                String commentGuideConfigStr = BookshelfSp.SP.getString("key_store_comment_guide_config", null);
                if (!TextUtils.isEmpty(commentGuideConfigStr)) {
                    commentGuideConfig = new Gson().fromJson(commentGuideConfigStr, CommentGuideConfig.class);
                } else {
                    commentGuideConfig = new CommentGuideConfig();
                }
            } catch (Exception e) {
                VivoLog.error("NOVEL_CommentGuideConfigUtils", "initCommentGuideConfig error", e);
            }
        }
    }

    /**
     * Only the stored string changes; the cached commentGuideConfig field is not touched, so
     * readers in this process keep the config parsed earlier. Empty input stores null.
     */
    public static void saveCommentGuideConfig(String commentGuideConfigStr) {
        VivoLog.info("NOVEL_CommentGuideConfigUtils", "saveConfig:" + (commentGuideConfigStr == null ? "null" : commentGuideConfigStr));
        if (TextUtils.isEmpty(commentGuideConfigStr)) {
            BookshelfSp.SP.putString2("key_store_comment_guide_config", null);
            return;
        }
        BookshelfSp.SP.putString2("key_store_comment_guide_config", commentGuideConfigStr);
    }

    /**
     * Both checks must pass: at least showFrequency days since the last stored show time, and
     * fewer shows so far than showLimit. Example: showFrequency 3 gives 259,200,000 ms. With no
     * stored time the last show counts as 0, so the gap check passes. A showLimit of 0 never shows
     * the guide.
     */
    public static boolean shouldShowCommentGuide() {
        initCommentGuideConfig();
        if (commentGuideConfig == null) {
            return false;
        }
        long interval = commentGuideConfig.showFrequency * 86400000L;
        boolean canShow = interval <= TimeSource.INSTANCE.now() - BookshelfSp.SP.getLong("key_store_comment_guide_show_time", 0L);
        int showCount = BookshelfSp.SP.getInt("key_store_comment_guide_show_frequency", 0);
        boolean shouldShow = commentGuideConfig.showLimit > showCount;
        return canShow && shouldShow;
    }

    /**
     * Chapter comment exposure event; all three ids are sent as given.
     */
    public static void reportCommentChapterShow(String novelId, String cpChapterId, String commentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", novelId);
        map.put("chapter_id", cpChapterId);
        map.put("comment_id", commentId);
        NovelReaderUtils.reportEvent("323|003|02|216", map);
    }

    /**
     * Sends the task result to the immediate trace channel and to the cash-task path using the
     * same map. reason is added only when result is 0. type carries sourceType and type2 carries
     * clickType.
     */
    public static void reportTaskResult(String taskId, String positionId, String token, String appId, int result, int reason, int sourceType, int clickType, String downInfo, String sourceUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", taskId);
        params.put("positionid", positionId);
        params.put("token", token);
        params.put("appid", String.valueOf(appId));
        params.put("result", String.valueOf(result));
        params.put("type", String.valueOf(sourceType));
        params.put("materialids", downInfo);
        if (result == 0) {
            params.put("reason", String.valueOf(reason));
        }
        params.put("type2", String.valueOf(clickType));
        params.put("dp_url", sourceUrl);
        DataReportUtil.reportTraceImmediate("001|004|24|216", 1, params);
        NovelReaderUtils.reportToCashTask("001|004|24|216", params);
    }

    /**
     * The caller supplies the event id; enter_pos is the only field attached.
     */
    public static void reportEnterPosition(String eventId, String entryType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("enter_pos", entryType);
        DataReportUtil.reportSingleDefault(eventId, params);
        NovelReaderUtils.reportToCashTask(eventId, params);
    }

    /**
     * The clicked button goes out as click_area and the app count as appnum.
     */
    public static void reportPopWindowClick(String buttonStatus, String buttonType, String windowType, int appCount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_status", buttonStatus);
        map.put("click_area", buttonType);
        map.put("window_type", windowType);
        map.put("appnum", String.valueOf(appCount));
        NovelReaderUtils.reportEvent("424|004|01|216", map);
    }

    /**
     * Same fields as reportPopWindowClick minus click_area, under a different event id, with the
     * count keyed app_cnt instead of appnum.
     */
    public static void reportWindowAppCount(String buttonStatus, String windowType, int appCount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_status", buttonStatus);
        map.put("window_type", windowType);
        map.put("app_cnt", String.valueOf(appCount));
        NovelReaderUtils.reportEvent("424|004|02|216", map);
    }

    /**
     * Sent through the immediate reporting path with the seven app fields as given.
     */
    public static void reportAppInfo(String appId, String apppkg, String appDescribe, String appNm, String appType, String cp, String cpDps) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("apppkg", apppkg);
        map.put("app_describe", appDescribe);
        map.put("app_nm", appNm);
        map.put("app_type", appType);
        map.put("cp", cp);
        map.put("cpdps", cpDps);
        NovelReaderUtils.reportEventImmediate("424|019|08|216", map);
    }

    /**
     * The same map is reported twice: first under 424|019|02|216, then, after task_type "2" is
     * added, under 424|015|02|216. Only the second event carries task_type.
     */
    public static void reportAppInfoWithTaskType(String appId, String apppkg, String appDescribe, String appNm,
                                                 String appType, String cp, String cpDps, String adType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("apppkg", apppkg);
        map.put("app_describe", appDescribe);
        map.put("app_nm", appNm);
        map.put("app_type", appType);
        map.put("cp", cp);
        map.put("cpdps", cpDps);
        map.put("adx_st_param", adType);
        NovelReaderUtils.reportEventImmediate("424|019|02|216", map);
        map.put("task_type", "2");
        NovelReaderUtils.reportEventImmediate("424|015|02|216", map);
    }

    /**
     * isAdd true sends 482|009|01|216 and false sends 482|009|02|216; the book id is the only
     * field.
     */
    public static void reportNovelShelfAction(String bookId, boolean isAdd) {
        String eventId = "482|009|01|216";
        if (!isAdd) {
            eventId = "482|009|02|216";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", bookId);
        DataReportUtil.reportTraceDelayed(eventId, 1, map);
    }

    /**
     * isSwitch picks between the 01 and 02 variants of event 482|008; the book id is the only
     * field.
     */
    public static void reportNovelSwitchAction(String bookId, boolean isSwitch) {
        String eventId = "482|008|01|216";
        if (!isSwitch) {
            eventId = "482|008|02|216";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", bookId);
        DataReportUtil.reportTraceDelayed(eventId, 1, map);
    }

    /**
     * Same pattern as reportNovelSwitchAction, using the 482|010 pair of event ids.
     */
    public static void reportNovelReadAction(String bookId, boolean isSwitch) {
        String eventId = "482|010|01|216";
        if (!isSwitch) {
            eventId = "482|010|02|216";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", bookId);
        DataReportUtil.reportTraceDelayed(eventId, 1, map);
    }

    /**
     * Exposure counterpart of reportButtonPositionClick; both send button_position only, under ids
     * that differ in one segment.
     */
    public static void reportButtonPositionShow(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_position", type);
        DataReportUtil.reportTraceDelayed("430|001|02|216", 1, map);
    }

    public static void reportButtonPositionClick(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_position", type);
        DataReportUtil.reportTraceDelayed("430|001|01|216", 1, map);
    }

    /**
     * Uses the same event id as reportCommentResult but adds failreason. chapter_id is included
     * only when non-empty, so reports without a chapter omit the key entirely.
     */
    public static void reportCommentPublishFail(String failReason, String sourceType, String bookId, String cpChapterId, long commentId, int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("failreason", failReason);
        params.put("src", sourceType);
        params.put("novel_id", bookId);
        params.put("comment_id", String.valueOf(commentId));
        params.put("status", String.valueOf(status));
        if (!TextUtils.isEmpty(cpChapterId)) {
            params.put("chapter_id", cpChapterId);
        }
        NovelReaderUtils.reportEvent("334|001|01|216", params);
    }

    /**
     * Same fields as reportCommentPublishFail without failreason; the comment id and status are
     * sent as decimal strings.
     */
    public static void reportCommentResult(String sourceType, String bookId, String cpChapterId, long commentId, int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("src", sourceType);
        params.put("novel_id", bookId);
        params.put("comment_id", String.valueOf(commentId));
        params.put("status", String.valueOf(status));
        if (!TextUtils.isEmpty(cpChapterId)) {
            params.put("chapter_id", cpChapterId);
        }
        NovelReaderUtils.reportEvent("334|001|01|216", params);
    }

    /**
     * Reads loginInfo without refreshing it, so the tag depends on the last loaded login. An empty
     * name uses the default nickname. When the logged-in openId equals authorId, the "me" tag is
     * appended after the name is shortened.
     */
    public static String formatCommentAuthor(String authorName, String authorId) {
        String authorNameStr = TextUtils.isEmpty(authorName) ? DefaultNicknameConfig.DEFAULT_NICKNAME : authorName;
        AccountToken accountToken = AccountManager.getInstance().loginInfo;
        if (accountToken != null && !TextUtils.isEmpty(accountToken.openId) && accountToken.openId.equals(authorId)) {
            return ellipsizeText(authorNameStr) + SkinHelper.getString(R.string.nick_name_tag_me);
        } else {
            return ellipsizeText(authorNameStr);
        }
    }

    /**
     * Keeps at most 10 UTF-16 chars and then adds "...": a 12-char name "abcdefghijkl" becomes
     * "abcdefghij...", while a name of exactly 10 chars is unchanged. Empty or null input uses the
     * default nickname.
     */
    public static String ellipsizeText(String text) {
        if (TextUtils.isEmpty(text))
            text = DefaultNicknameConfig.DEFAULT_NICKNAME;
        if (text.length() > 10) {
            text = text.substring(0, 10) + "...";
        }
        return text;
    }

    /**
     * Unlike formatCommentAuthor, no login check is made: the "me" tag is always appended.
     */
    public static String formatNickName(String nickName) {
        String nickNameStr = TextUtils.isEmpty(nickName) ? DefaultNicknameConfig.DEFAULT_NICKNAME : nickName;
        return ellipsizeText(nickNameStr) + SkinHelper.getString(R.string.nick_name_tag_me);
    }

    /**
     * 20026 and 20027 have their own messages; every other status gets the generic server error
     * text.
     */
    public static String getReportErrorMessage(int status) {
        String message = "";
        switch (status) {
            case 20026:
                message = SkinHelper.getString(R.string.msg_report_bad_repeat);
                break;
            case 20027:
                message = SkinHelper.getString(R.string.msg_report_bad_too_many);
                break;
            default:
                message = SkinHelper.getString(R.string.complain_server_error_toast);
                break;
        }
        return message;
    }

    /**
     * Lists every table in sqlite_master and drops each one, skipping android_metadata and
     * sqlite_sequence. Any error stops the loop and is logged, and tables already dropped stay
     * dropped.
     */
    public static void dropAllTables(SQLiteDatabase db) {
        VivoLog.info("DbDowngradeHelper", "deleteAllTables");
        Cursor c = null;
        try {
            c = db.rawQuery("select name from sqlite_master where type='table' order by name",
                    null);
            while (c != null && c.moveToNext()) {
                String table = c.getString(0);
                if ("android_metadata".equals(table) || "sqlite_sequence".equals(table)) {
                    continue;
                }
                VivoLog.info("DbDowngradeHelper", "DROP TABLE " + table);
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        } catch (Exception e) {
            VivoLog.error("DbDowngradeHelper", "deleteAllTables e " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Builds a relative label from the absolute gap, so future times are treated like past ones.
     * Up to 60 s gives the seconds label. Under an hour gives whole minutes: 150,000 ms gives 2
     * plus the minute label. Under a day gives whole hours: 7,500,000 ms gives 2 plus the hour
     * label. Longer gaps give MM-dd within the same year and yyyy-MM-dd otherwise.
     */
    public static String formatElapsedTime(long time) {
        Resources resources = AdSdkUtils.getCoreContext().getResources();
        resources.getString(StringRes.news_eclapse_time_s);
        long current = System.currentTimeMillis();
        long elapsedTime = Math.abs(time - current);
        String formatTime;
        if (elapsedTime <= 60 * 1000L) {
            formatTime = resources.getString(StringRes.news_eclapse_time_s);
        } else if (elapsedTime < 3600 * 1000L) {
            formatTime = (int) (elapsedTime % 3600000 / 60000) + resources.getString(StringRes.news_eclapse_time_m);
        } else if (elapsedTime < 24 * 3600 * 1000L) {
            formatTime = (int) (elapsedTime % (24 * 3600000) / 3600000) + resources.getString(StringRes.news_eclapse_time_h);
        } else {
            SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
            // The years of now and of time are compared as formatted text in the default zone, so
            // a date from last December shows its year.
            if (currentFormat.format(current).equals(dateFormat.format(time))) {
                dateFormat = new SimpleDateFormat("MM-dd");
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            formatTime = dateFormat.format(time);
        }
        return formatTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static long toDayStartMillis(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String formatTime = format.format(date);
        try {
            return format.parse(formatTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Whole-day gap between two local dates, ignoring their order: 23:00 on the 10th and 01:00 on
     * the 8th have midnights two days apart, so the result is 2. The cast truncates toward zero.
     */
    public static int daysBetween(long time1, long time2) {
        long day1 = toDayStartMillis(time1);
        long day2 = toDayStartMillis(time2);
        int days = (int) ((day1 - day2) / (1000 * 60 * 60 * 24));
        return Math.abs(days);
    }

    /**
     * A null view is skipped. The same default cover is shown while loading and on error, with
     * corners rounded by the margin3 dimension.
     */
    public static void loadBookCover(String url, ImageView view) {
        if (view == null) {
            return;
        }
        int errResId = R.drawable.novel_hiboard_card_bookstore_default_cover;
        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = AdSdkUtils.getCoreContext();
        request.url = url;
        request.placeholderResId = errResId;
        request.errorResId = errResId;
        int radius = AdSdkUtils.getCoreContext().getResources().getDimensionPixelOffset(R.dimen.margin3);
        request.transformation = new RoundedCornerTransformation(AdSdkUtils.getCoreContext(), radius);
        request.imageView = view;
        ImageLoadHelper.loadImage(request);
    }

    /**
     * Same as loadBookCover but with the personal-center icon as placeholder and error image, and
     * no rounding.
     */
    public static void loadPersonalCenterIcon(String url, ImageView view) {
        if (view == null) {
            return;
        }
        int errResId = R.drawable.personal_center_icon;
        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = AdSdkUtils.getCoreContext();
        request.url = url;
        request.placeholderResId = errResId;
        request.errorResId = errResId;
        request.imageView = view;
        ImageLoadHelper.loadImage(request);
    }

    /**
     * Returns null when nothing is stored or parsing fails; while the field stays null, each call
     * reads preferences again.
     */
    public static CashTaskNewGiftConfig getNewGiftConfig() {
        if (newGiftConfig == null) {
            try {
                String configStr = CashTaskSpHolder.sp.getString("key_new_gift_config", null);
                if (!TextUtils.isEmpty(configStr)) {
                    newGiftConfig = new Gson().fromJson(configStr, CashTaskNewGiftConfig.class);
                }
            } catch (Exception e) {
                VivoLog.error("NOVEL_CashTaskConfigSpUtils", "initNewGiftConfig error", e);
            }
        }
        return newGiftConfig;
    }

    /**
     * Same lazy pattern as getNewGiftConfig, read from key_gold_dialog_config; null while unset or
     * unparsable.
     */
    public static CashTaskGoldDialogConfig getGoldDialogConfig() {
        if (goldDialogConfig == null) {
            try {
                String configStr = CashTaskSpHolder.sp.getString("key_gold_dialog_config", null);
                if (!TextUtils.isEmpty(configStr)) {
                    goldDialogConfig = new Gson().fromJson(configStr, CashTaskGoldDialogConfig.class);
                }
            } catch (Exception e) {
                VivoLog.error("NOVEL_CashTaskConfigSpUtils", "initGoldDialogConfig error", e);
            }
        }
        return goldDialogConfig;
    }

    /**
     * Left null when the stored value is empty or unparsable; isWelfareActionActive then returns
     * false.
     */
    public static void initActionDialogConfig() {
        if (actionDialogConfig == null) {
            try {
                String configStr = CashTaskSpHolder.sp.getString("key_welfare_pop_switch", null);
                if (!TextUtils.isEmpty(configStr)) {
                    actionDialogConfig = new Gson().fromJson(configStr, CashTaskActionDialogConfig.class);
                }
            } catch (Exception e) {
                VivoLog.error("NOVEL_CashTaskConfigSpUtils", "initActionDialogConfig error", e);
            }
        }
    }

    /**
     * Active in the half-open window start <= now < end. The time source is read twice, so the two
     * comparisons may use slightly different instants.
     */
    public static boolean isWelfareActionActive() {
        initActionDialogConfig();
        if (actionDialogConfig == null) {
            return false;
        }
        return actionDialogConfig.getStartTime() <= TimeSource.INSTANCE.now() && TimeSource.INSTANCE.now() < actionDialogConfig.getEndTime();
    }

    /**
     * Compares the date string saved when the dialog was last shown with CashTaskManager's current
     * date string; with no saved date the answer is false for any non-null current date.
     */
    public static boolean hasShownWelfareActionDialogToday() {
        String currentTime = CashTaskManager.getInstance().getTodayDate();
        String lastTime = CashTaskSpHolder.sp.getString("key_show_welfare_action_dialog_time", null);
        return TextUtils.equals(currentTime, lastTime);
    }

    /**
     * Compares the minute of day, counted in seconds, against whole hours, with the end inclusive
     * only at minute 0. With 8 and 22, 22:00 (79,200 s) passes and 22:01 (79,260 s) fails.
     * startHour must not exceed endHour for any time to match.
     */
    public static boolean isInTimeRangeHours(int startHour, int endHour) {
        Calendar calendar = Calendar.getInstance();
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return nowMinutes * 60 >= startHour * 60 * 60 && nowMinutes * 60 <= endHour * 60 * 60;
    }

    /**
     * Same check as isInTimeRangeHours, applied to the local time of the given millis instead of
     * now.
     */
    public static boolean isInTimeRangeHoursAt(int startHour, int endHour, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return nowMinutes * 60 >= startHour * 60 * 60 && nowMinutes * 60 <= endHour * 60 * 60;
    }
}
