/*
 * Static helpers for the novel reader. They cover analytics reports, ad requests, the decision
 * whether an announce page may show, rows of the novel_theme table, and small view, brightness and
 * parsing tasks. Every report method except onChapterRetry hands its event to a DataReportUtil
 * call and then to reportToCashTask with the same id and map. The three ad-request paths share the
 * same steps: fill a parameter map with download style and device fields, pass it through
 * NovelUtils.buildAdRequestParams, then execute a NetRequester request whose callback object
 * receives the result. The class holds no state of its own; it reads singletons such as
 * AdConfigModel, ReaderConfigPrefs, ListenManager and ArticleTailConfigHelper, and
 * applyTailPageType writes ArticleTailConfigHelper's sourceConfig.
 */
package com.vivo.vreader.novel.reader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonMapUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.download.AppDownloadSwitch;
import com.vivo.vreader.novel.ad.AdConfig;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.AnnouncePageRecord;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.bean.ArticleTailSourceConfig;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdListener;
import com.vivo.vreader.novel.reader.ad.model.AdRequestOptions;
import com.vivo.vreader.novel.reader.ad.model.BottomAdCallback;
import com.vivo.vreader.novel.reader.ad.model.CpdAdCallback;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.reader.ad.model.ReaderAdFetchCallback;
import com.vivo.vreader.novel.reader.ad.model.ReaderAnnounceAdConfig;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.setting.PrivacyInfoActivity;
import com.vivo.vreader.novel.skins.NovelThemeItem;
import com.vivo.vreader.novel.splashad.SplashAdManager;
import com.vivo.vreader.skit.common.RoundOutlineProvider;
import com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelReaderUtils {
    /**
     * Builds the row that insertThemeItem stores. The theme id and the save path are only put when
     * non-empty, so an empty value leaves its column out instead of storing "". itemId is never
     * written, so the _id column is not set from the item. A null item throws NullPointerException
     * on the first field access.
     */
    public static ContentValues toContentValues(NovelThemeItem novelThemeItem) {
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(novelThemeItem.themeId)) {
            contentValues.put("theme_id", novelThemeItem.themeId);
        }
        if (!TextUtils.isEmpty(novelThemeItem.themeFileSavePath)) {
            contentValues.put("theme_file_save_path", novelThemeItem.themeFileSavePath);
        }
        return contentValues;
    }

    // Clears hour of day, minute, second and millisecond.
    public static void resetToStartOfDay(Calendar calendar) {
        // Calendar's numeric field constants are used here. The date fields and the time zone are
        // left as they are, so 15:42:10.500 on some day becomes 00:00:00.000 of that same day in
        // the calendar's own zone.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }

    /**
     * Returns early for a null view or a radius of zero or less, leaving any existing outline in
     * place. Otherwise it installs a RoundOutlineProvider with the integer radius and turns on
     * clipping. The outline APIs need API 21, hence the annotation.
     */
    @TargetApi(21)
    public static void setRoundOutline(View view, int i) {
        if (view == null) {
            return;
        }
        if (i <= 0) {
            return;
        }
        view.setOutlineProvider(new RoundOutlineProvider(i));
        view.setClipToOutline(true);
    }

    /**
     * True only for a non-empty id that starts with this prefix; null and "" give false.
     * isNormalAdId rejects these same ids.
     */
    public static boolean isN11AdId(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("N11");
    }

    /**
     * Returns a builder with only the button styles preset; the caller still sets title, message
     * and buttons. The negative button gets red text on white, and the positive button the
     * inverse.
     */
    public static BrowserAlertDialog.BrowserAlertDialogBuilder createDialogBuilder(Context context) {
        BrowserAlertDialog.BrowserAlertDialogBuilder browserAlertDialogBuilder = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
        DialogStyle.BtnStyle btnStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
        DialogParams dialogParams = browserAlertDialogBuilder.params;
        dialogParams.negativeStyle = btnStyle;
        dialogParams.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;
        return browserAlertDialogBuilder;
    }

    /**
     * Returns null, not the input, for null or empty input. Otherwise it returns the UTF-8 decoded
     * form, where URLDecoder turns "%20" and "+" into spaces. If the UTF-8 charset were
     * unsupported, the input would come back undecoded.
     */
    public static String decodeUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Deletes depth-first. Children are removed before their directory, because File.delete only
     * removes empty directories. A null listing, as on an I/O error, is treated like an empty
     * directory, and the directory delete is tried directly. A path that is neither file nor
     * directory, such as one that does not exist, is left alone.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                file.delete();
                return;
            }
            for (File file2 : listFiles) {
                deleteRecursively(file2);
            }
            file.delete();
        }
    }

    public static int dpToPx(int i) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, applied with the core context's display metrics.
        // The cast truncates toward zero: 10 dp at density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(1, i, AdSdkUtils.getCoreContext().getResources().getDisplayMetrics());
    }

    /**
     * Prefers the local record and falls back to the remote one only when the local JSON does not
     * parse. Note the two sentinels: 0 for a null book, and -1 when neither record parses.
     */
    public static int getChapterOrder(ShelfBook shelfBook) {
        if (shelfBook == null) {
            return 0;
        }
        BookRecord parseJson = BookRecord.parseJson(shelfBook.pageOffset);
        BookRecord remoteRecord = BookRecord.parseJson(shelfBook.pageOffsetRemote);
        if (parseJson == null) {
            parseJson = remoteRecord;
        }
        return parseJson == null ? -1 : parseJson.chapterOrder;
    }

    /**
     * "window" is the window service name. The width is the default display's width in pixels.
     * Both a null context and a missing service give 0.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * The system setting ranges from 0 to 255 and is scaled to 0 to 100, then truncated: 128 gives
     * 50.19, which becomes 50, and 255 gives 100. A null context or a missing setting also returns
     * 0, which callers cannot tell apart from a real 0. setScreenBrightness takes values on the
     * same 0 to 100 scale.
     */
    public static int getSystemBrightness(Context context) {
        int i;
        if (context == null) {
            return 0;
        }
        try {
            i = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            VivoLog.info("NOVEL_BrightnessUtils", "getSystemBrightness: " + e.getMessage());
            return 0;
        }
        return (int) ((i / 255.0f) * 100.0f);
    }

    /**
     * Scans at most 50 entries from ActivityManager.getRunningTasks, which on newer Android
     * versions lists only the caller's own tasks. It returns the id of the first task whose top
     * activity belongs to the package. It returns -1 when none matches, when the list is null, or
     * when any exception is thrown, for example by a task without a top activity.
     */
    public static int getTaskIdForPackage(String str) {
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) AdSdkUtils.getCoreContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(50);
            if (runningTasks != null) {
                Iterator<ActivityManager.RunningTaskInfo> it = runningTasks.iterator();
                while (it.hasNext()) {
                    ActivityManager.RunningTaskInfo next = it.next();
                    if (next.topActivity.getPackageName().equals(str)) {
                        return next.id;
                    }
                }
                return -1;
            }
            return -1;
        } catch (Exception e) {
            VivoLog.debug("DeepLinkBackUtil", "start recentIntent is error", e);
            return -1;
        }
    }

    /**
     * Argument order matters: the first int is the title resource id, and the second is the
     * content resource id. With a null context no component or extras are set, and the bare intent
     * still goes to startActivitySafely.
     */
    public static void openPrivacyInfo(Context context, int i, int i2) {
        int i3 = PrivacyInfoActivity.UNSET_VALUE;
        Intent intent = new Intent();
        if (context != null) {
            intent.setClass(context, PrivacyInfoActivity.class);
            intent.putExtra("content_res_id", i2);
            intent.putExtra("title_res_id", i);
        }
        AdSdkUtils.startActivitySafely(context, intent);
    }

    /**
     * A chapter retry of the reader (ReaderPageOrderBasePresenter.clearCache). No event id for it
     * is known, so the retry is only logged with the book id.
     */
    public static void onChapterRetry(String bookId) {
        VivoLog.info("NOVEL_NovelReaderUtils", "onChapterRetry: bookId = " + bookId);
    }

    /**
     * -1 means no number, and current_num is then left out; every other value, even another
     * negative one, is sent as a string.
     */
    public static void reportClickArea(String str, String str2, int i) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("novel_id", str);
        hashMap.put("click_area", str2);
        if (i != -1) {
            hashMap.put("current_num", String.valueOf(i));
        }
        reportEvent("545|001|01|216", hashMap);
    }

    /**
     * All five fields are always put, even null ones, which HashMap allows. The single-event
     * report runs first, then the cash tasks get the same map.
     */
    public static void reportChapterContent(String str, String str2, int i, String str3, String str4) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("novel_id", str);
        hashMap.put("order", String.valueOf(i));
        hashMap.put("chapter_id", str2);
        hashMap.put("request_id", str3);
        hashMap.put("content", str4);
        DataReportUtil.reportSingleDefault("00552|216", hashMap);
        reportToCashTask("00552|216", hashMap);
    }

    /**
     * Same shape as reportChapterContent; the integer error code is sent as its decimal string.
     */
    public static void reportChapterLoadError(String str, String str2, String str3, int i) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("novel_id", str);
        hashMap.put("chapter_id", str2);
        hashMap.put("request_id", str3);
        hashMap.put("error_code", String.valueOf(i));
        DataReportUtil.reportSingleDefault("00442|216", hashMap);
        reportToCashTask("00442|216", hashMap);
    }

    /**
     * The boolean becomes "1" or "0" in ad_type2.
     */
    public static void reportButtonClick(String str, boolean z) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("button_name", str);
        hashMap.put("ad_type2", z ? "1" : "0");
        reportEvent("147|093|01|216", hashMap);
    }

    public static void reportEvent(String str, Map<String, String> map) {
        // Delayed trace reporting. reportEventImmediate sends the same event immediately. Both also
        // pass the event to the cash tasks with the same id and map, and the map may be null.
        DataReportUtil.reportTraceDelayed(str, 1, map);
        reportToCashTask(str, map);
    }

    /**
     * Every report path in this class ends here, so cash tasks see exactly the event id and map
     * that the analytics call got, including a null map. The third argument is always null.
     */
    public static void reportToCashTask(String str, Map<String, String> map) {
        CashTaskManager.getInstance().executeTasks(str, map, null);
    }

    public static void reportEventImmediate(String str, Map<String, String> map) {
        DataReportUtil.reportTraceImmediate(str, 1, map);
        reportToCashTask(str, map);
    }

    /**
     * Checks run in order, and the first failing check returns false. A splash ad that can show
     * for an Activity context wins first; a non-Activity context skips that check. Then come a
     * missing chapter, an item loaded from network (a null item passes), an off-shelf chapter, the
     * global ad switch, the same book being listened to, and finally the interval and daily-limit
     * rules of canShowAnnouncePage. Only when all of them pass is the result true.
     */
    public static boolean canShowAnnounceAd(Context context, TextChapter textChapter, ChapterBookItem chapterBookItem) {
        if (context instanceof Activity && SplashAdManager.getInstance().canShowSplashAd((Activity) context, System.currentTimeMillis(), true)) {
            VivoLog.debug("NOVEL_AnnounceAdManager", " addHeadAd() isShowSplashAd == false");
            return false;
        }
        if (textChapter == null) {
            VivoLog.debug("NOVEL_AnnounceAdManager", " addAd() chapter == null");
            return false;
        }
        // This rejection is not logged, unlike the other checks.
        if (chapterBookItem != null && chapterBookItem.isFromNetwork) {
            return false;
        }
        if (textChapter.isChapterOffShelf) {
            VivoLog.debug("NOVEL_AnnounceAdManager", " chapter off");
            return false;
        }
        if (ReaderAdUtils.adEnabled) {
            ListenChapterInfo currentChapter = ListenManager.getInstance().getCurrentChapter();
            // TextUtils.equals treats two nulls as equal. So a chapter with a null bookId is also
            // blocked while a listened chapter has a null bookId.
            if (currentChapter != null && TextUtils.equals(textChapter.bookId, currentChapter.getBookId())) {
                VivoLog.debug("NOVEL_AnnounceAdManager", " book is listening ");
                return false;
            }
            if (!canShowAnnouncePage()) {
                VivoLog.debug("NOVEL_AnnounceAdManager", " not satisfy config");
                return false;
            }
            return true;
        }
        VivoLog.debug("NOVEL_AnnounceAdManager", " addAd() isShowAd() = false");
        return false;
    }

    /**
     * Needs a non-null page, and does nothing without a chapter. A page that has a gold download
     * but no goldCpc object is skipped entirely. With a goldCpc, ad_type is added, AdReportWorker
     * gets an exposure with source "6" and the book id, and an OCPC behavior is recorded. In every
     * case that passes the guards, the event goes out with activity_type "0", and the tail
     * config's exposure count rises when a tail config exists.
     */
    public static void reportTailAdExposure(TextPage textPage) {
        if (textPage.chapter != null) {
            if (textPage.goldCpc == null && textPage.hasGoldDownload()) {
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("novel_id", textPage.chapter.bookId);
            hashMap.put("activity_type", "0");
            ChapterGoldCpc goldCpc = textPage.goldCpc;
            if (goldCpc != null) {
                hashMap.put("ad_type", goldCpc.isTypeOfDownloadAd() ? "1" : "0");
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("bookID", textPage.chapter.bookId);
                AdReportWorker.getInstance().reportExposure(textPage.goldCpc, String.valueOf(6), hashMap2);
                NovelOCPCManager.getInstance().recordBehavior(0, NovelOCPCManager.buildAdFromAdObject(1, textPage.goldCpc));
            }
            reportEvent("147|076|02|216", hashMap);
            ArticleTailSourceConfig articleTailSourceConfig = textPage.chapter.tailConfig;
            if (articleTailSourceConfig != null) {
                ArticleTailConfigHelper.updateExposureCount(articleTailSourceConfig);
            }
        }
    }

    /**
     * Shares its event id with reportTailAdExposure; the two are told apart by activity_type "1"
     * and config_id. The chapter, its tailConfig and the inner tailSourceConfig must all be
     * non-null, or nothing is reported or counted.
     */
    public static void reportTailConfigExposure(TextPage textPage) {
        TextChapter textChapter = textPage.chapter;
        if (textChapter != null) {
            ArticleTailSourceConfig articleTailSourceConfig = textChapter.tailConfig;
            if (articleTailSourceConfig != null && articleTailSourceConfig.tailSourceConfig != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("activity_type", "1");
                hashMap.put("config_id", textPage.chapter.tailConfig.tailSourceConfig.configId);
                hashMap.put("novel_id", textPage.chapter.bookId);
                reportEvent("147|076|02|216", hashMap);
                ArticleTailConfigHelper.updateExposureCount(textPage.chapter.tailConfig);
            }
        }
    }

    /**
     * True only for the values 3 and 4.
     */
    public static boolean isSpecialBookType(int i) {
        return i == 3 || i == 4;
    }

    /**
     * Sends only the book id, and only when the page has a chapter.
     */
    public static void reportChapterEndExposure(TextPage textPage) {
        if (textPage.chapter != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("novel_id", textPage.chapter.bookId);
            reportEvent("147|088|02|216", hashMap);
        }
    }

    public static void reportNovelImportExposure(String str, int i) {
        VivoLog.debug("NOVEL_NovelBrowserHistoryReporter", "reportNovelImportPageExposure: from =  " + str);
        // The DataAnalyticsMapUtil chain builds the map. The tab index is sent as a string under
        // tab_name.
        reportEvent("248|001|02|216", DataAnalyticsMapUtil.get().putString("page_source", str).putString("tab_name", String.valueOf(i)));
    }

    public static void reportNovelImportFail(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("novel_id", str);
        String str2 = "2";
        // fail_type is "1" when a network is available and "2" when it is not, both judged at the
        // time of the report.
        hashMap.put("fail_type", NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext()) ? "1" : str2);
        DataReportUtil.reportTraceDelayed("149|002|01|216", 1, hashMap);
        reportToCashTask("149|002|01|216", hashMap);
    }

    /**
     * The fifth argument is not sent itself; it only picks placetype. The welfare value maps to
     * "1", the bottom-bar value is sent unchanged, and anything else, null or empty gives "".
     */
    public static void reportAdClick(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("adid", str);
        hashMap.put("appid", str2);
        hashMap.put("reqid", str3);
        hashMap.put("positionid", str4);
        hashMap.put("taskId", str6);
        String str8 = "";
        if (!TextUtils.isEmpty(str5)) {
            if (str5.equals("quYueNovelWelfare")) {
                str8 = "1";
            } else if (str5.equals("quYueNovelBottomBar")) {
                str8 = "quYueNovelBottomBar";
            }
        }
        hashMap.put("placetype", str8);
        hashMap.put("taskType", String.valueOf(i));
        hashMap.put("ideaid", str7);
        DataReportUtil.reportSingleDefault("01834|216", hashMap);
        reportToCashTask("01834|216", hashMap);
    }

    /**
     * Reads the row the cursor is on, so the cursor must already be moved to a row. getColumnIndex
     * returns -1 for a missing column, and the getter then throws. Only the columns that
     * toContentValues writes are read back, plus _id; themeType and the apk type are not stored in
     * this table.
     */
    public static NovelThemeItem readThemeItem(Cursor cursor) {
        NovelThemeItem novelThemeItem = new NovelThemeItem();
        novelThemeItem.itemId = cursor.getLong(cursor.getColumnIndex("_id"));
        novelThemeItem.themeId = cursor.getString(cursor.getColumnIndex("theme_id"));
        novelThemeItem.themeFileSavePath = cursor.getString(cursor.getColumnIndex("theme_file_save_path"));
        return novelThemeItem;
    }

    /**
     * Builds the map in order: download style first, then position, source and bookType, the
     * Base64 source block, device and app fields, fixed display size, carrier and user agent.
     * NovelUtils.buildAdRequestParams produces the final parameters. The third argument, the
     * options and the source go to ReaderAdFetchCallback, which receives the response.
     * adCallbacks.onFinish runs as soon as execute returns.
     */
    public static void requestAdWithParams(String str, String str2, int i, String str3, AdCallbacks adCallbacks, AdRequestOptions adRequestOptions) {
        HashMap<String, String> hashMap = new HashMap<>();
        AppDownloadSwitch.SingletonHolder.INSTANCE.fillDownloadStyle(hashMap, "novel");
        hashMap.put("positionId", str);
        hashMap.put("advertisementSource", str2);
        hashMap.put("bookType", String.valueOf(i));
        try {
            // The block {"scene":"2000","fromid":"0"} is Base64-encoded with flag 2,
            // Base64.NO_WRAP, so the value has no line breaks. If building it throws, the failure
            // is logged and sourceAppend is simply absent.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("scene", "2000");
            Objects.requireNonNull(AdConfig.getInstance());
            jSONObject.put("fromid", "0");
            hashMap.put("sourceAppend", Base64.encodeToString(jSONObject.toString().getBytes(), 2));
        } catch (Exception e) {
            VivoLog.debug("NOVEL_AdModel", "to append Json failed", e);
        }
        hashMap.put("appPackage", DeviceInfo.getDeviceInfo().getAppPackage());
        hashMap.put("appVersion", String.valueOf(DeviceInfo.getDeviceInfo().getAppVersionCode()));
        hashMap.put("displayType", "5");
        hashMap.put("width", "1080");
        hashMap.put("height", "170");
        // An empty or null carrier name is sent as "0".
        String carrierName = CarrierInfo.getCarrierName();
        String str5 = "0";
        if (!TextUtils.isEmpty(CarrierInfo.getCarrierName())) {
            str5 = carrierName;
        }
        hashMap.put("carrier", str5);
        hashMap.put("sysVersion", DeviceInfo.getDeviceInfo().getSysVersion());
        hashMap.put("apiVersion", "1.0");
        hashMap.put("ua", BrowserSettings.instance.userAgent);
        Map<String, String> buildAdRequestParams = NovelUtils.buildAdRequestParams("https://reader-api.example/book/ad/query.do", hashMap);
        NetRequester.NetRequest newRequest = NetRequester.newRequest();
        ReaderAdFetchCallback readerAdFetchCallback = new ReaderAdFetchCallback(adCallbacks, str3, adRequestOptions, str2);
        newRequest.requestType = 201;
        newRequest.url = "https://reader-api.example/book/ad/query.do";
        newRequest.params = buildAdRequestParams;
        newRequest.callback.callback = readerAdFetchCallback;
        newRequest.execute();
        adCallbacks.onFinish();
    }

    public static void requestAd(String str, String str2, int i, String str3, AdCallbacks adCallbacks) {
        // Passes null request options to ReaderAdFetchCallback.
        requestAdWithParams(str, str2, i, str3, adCallbacks, null);
    }

    public static void requestNovelAd(String str, String str2, AdCallbacks adCallbacks) {
        // Fixes bookType to 1 and the callback's third argument to "-1".
        requestAd(str, str2, 1, "-1", adCallbacks);
    }

    /**
     * The list must be non-empty, because the last page is read without a size check. Only the two
     * tail page types are handled, each reserving its own height from lastIndex. The reservation
     * happens only when lastIndex is strictly greater than that height, so the result stays
     * positive: lastIndex 900 and a height of 300 give 600. On success it also sets the page type,
     * links the tail config to the chapter, and stores it as the helper's shared sourceConfig. Any
     * other type, or too little room, changes nothing.
     */
    public static void applyTailPageType(TextChapter textChapter, List<TextPage> list, PageType pageType, ArticleTailSourceConfig articleTailSourceConfig) {
        TextPage textPage = list.get(list.size() - 1);
        if (textPage != null) {
            if (pageType == PageType.PAGE_GOLD_INCENTIVE_DOWNLOAD && textPage.lastIndex > ArticleTailConfigHelper.chapterEndAdHeight) {
                textPage.lastIndex -= ArticleTailConfigHelper.chapterEndAdHeight;
                textPage.pageType = pageType;
                if (pageType != null) {
                    textPage.pageTypes.add(pageType);
                }
                textChapter.tailConfig = articleTailSourceConfig;
                ArticleTailConfigHelper.InstanceHolder.INSTANCE.sourceConfig = articleTailSourceConfig;
                return;
            }
            if (pageType == PageType.PAGE_OPERATION_PIC && textPage.lastIndex > ArticleTailConfigHelper.chapterOperationHeight) {
                textPage.lastIndex -= ArticleTailConfigHelper.chapterOperationHeight;
                textPage.pageType = pageType;
                if (pageType != null) {
                    textPage.pageTypes.add(pageType);
                }
                textChapter.tailConfig = articleTailSourceConfig;
                ArticleTailConfigHelper.InstanceHolder.INSTANCE.sourceConfig = articleTailSourceConfig;
            }
        }
    }

    public static void reportDefaultPageEvent() {
        // No parameters; a null map is passed on to both reporters.
        reportEvent("147|030|02|216", null);
    }

    public static void requestPositionAds(List<PositionDetail> list, String str, int i, boolean z, AdListener adListener) {
        // A size of 0 means the size parameter is left out of the request.
        requestPositionAdsWithSize(list, str, i, z, adListener, 0);
    }

    /**
     * Returns "" for empty input, a missing key, a JSON null value or invalid JSON. getString
     * coerces, so {"chapter_id":12} gives "12".
     */
    public static String parseChapterId(String str) {
        if (TextUtils.isEmpty(str)) {
            VivoLog.debug("NOVEL_BookShelfUtils", "parseJson json == null");
            return "";
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            return !jSONObject.isNull("chapter_id") ? jSONObject.getString("chapter_id") : "";
        } catch (Exception e) {
            VivoLog.error("NOVEL_BookShelfUtils", "parseJson " + e);
            return "";
        }
    }

    /**
     * A null or empty position list calls onError at once and sends nothing. Null entries are
     * skipped, and each other entry is serialized into the positionIds array. Ids from today's
     * download record are joined with commas. size is only sent when positive. Scenes "22" and
     * "23" also carry originalFeedsFrom and contentForm. The body is the built parameters as a
     * JSON string, or "" when they are null, and BottomAdCallback gets the listener, the scene and
     * the original list.
     */
    public static void requestPositionAdList(String str, List<PositionDetail> list, String str2, String str3, int i, boolean z, AdListener adListener, int i2) {
        if (CommonUtils.isListEmpty(list)) {
            adListener.onError();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        AppDownloadSwitch.SingletonHolder.INSTANCE.fillDownloadStyle(hashMap, "novel");
        JSONArray jSONArray = new JSONArray();
        for (PositionDetail positionDetail : list) {
            if (positionDetail != null) {
                jSONArray.put(positionDetail.toJsonObject());
            }
        }
        hashMap.put("positionIds", jSONArray.toString());
        hashMap.put("advertisementScene", str2);
        Map<String, String> dailyDownloadRecord = CpdDownloadAppHelper.InstanceHolder.INSTANCE.getDailyDownloadRecord();
        if (dailyDownloadRecord != null && dailyDownloadRecord.size() > 0) {
            hashMap.put("installedAppIdList", CharSequenceJoiner.join(",", dailyDownloadRecord.keySet()));
        }
        hashMap.put("bookType", String.valueOf(i));
        hashMap.put("appPackage", DeviceInfo.getDeviceInfo().getAppPackage());
        hashMap.put("appVersion", String.valueOf(DeviceInfo.getDeviceInfo().getAppVersionCode()));
        hashMap.put("displayType", "5");
        hashMap.put("width", "1080");
        hashMap.put("height", "170");
        String str4 = "0";
        String carrierName = CarrierInfo.getCarrierName();
        if (!TextUtils.isEmpty(CarrierInfo.getCarrierName())) {
            str4 = carrierName;
        }
        hashMap.put("carrier", str4);
        hashMap.put("sysVersion", DeviceInfo.getDeviceInfo().getSysVersion());
        hashMap.put("apiVersion", "1.0");
        hashMap.put("ua", BrowserSettings.instance.userAgent);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("scene", "2000");
            Objects.requireNonNull(AdConfig.getInstance());
            jSONObject.put("fromid", "0");
            hashMap.put("sourceAppend", Base64.encodeToString(jSONObject.toString().getBytes(), 2));
        } catch (Exception e) {
            VivoLog.debug("NOVEL_AdModel", "to append Json failed", e);
        }
        hashMap.put("noDelay", z ? "1" : "0");
        if (i2 > 0) {
            hashMap.put("size", String.valueOf(i2));
        }
        if ("22".equals(str2) || "23".equals(str2)) {
            hashMap.put("originalFeedsFrom", str3);
            hashMap.put("contentForm", "1");
        }
        Map<String, String> buildAdRequestParams = NovelUtils.buildAdRequestParams(str, hashMap);
        NetRequester.NetRequest newRequest = NetRequester.newRequest();
        // The second argument of configure is null here, as in requestCpdAd.
        newRequest.configure(str, null, buildAdRequestParams != null ? new JSONObject(buildAdRequestParams).toString() : "", new BottomAdCallback(adListener, str2, list));
        newRequest.execute();
    }

    public static void reportTypeEvent(boolean z) {
        HashMap<String, String> hashMap = new HashMap<>();
        // true is sent as "1" and false as "2".
        hashMap.put("type", z ? "1" : "2");
        DataReportUtil.reportTraceDelayed("147|006|01|216", 1, hashMap);
        reportToCashTask("147|006|01|216", hashMap);
    }

    /**
     * Same rules as parseChapterId, applied to chapter_title.
     */
    public static String parseChapterTitle(String str) {
        if (TextUtils.isEmpty(str)) {
            VivoLog.debug("NOVEL_BookShelfUtils", "parseJson json == null");
            return "";
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            return !jSONObject.isNull("chapter_title") ? jSONObject.getString("chapter_title") : "";
        } catch (Exception e) {
            VivoLog.error("NOVEL_BookShelfUtils", "parseJson " + e);
            return "";
        }
    }

    /**
     * Returns null for a null object. Otherwise only id, type and apk type are filled; a missing
     * type becomes 0 through getIntOrZero. No save path or row id is set.
     */
    public static NovelThemeItem parseThemeItem(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        NovelThemeItem novelThemeItem = new NovelThemeItem();
        novelThemeItem.themeId = JsonUtils.getString("theme_id", jSONObject);
        novelThemeItem.themeType = JsonUtils.getIntOrZero("type", jSONObject);
        novelThemeItem.themeApkType = JsonUtils.getString("apk_type", jSONObject);
        return novelThemeItem;
    }

    public static String buildClickAreaUrl(String str) {
        // Returns the input unchanged when it is empty, not http or https, or already carries the
        // click-area key as parsed by JsonMapUtils. Otherwise Uri.Builder appends that key with
        // value 1, so a query "a=b" becomes "a=b&" followed by the key and "=1".
        return (TextUtils.isEmpty(str) || (!URLUtil.isHttpsUrl(str) && !URLUtil.isHttpUrl(str)) || ((HashMap) JsonMapUtils.parseMap(str)).containsKey("vivoClickArea")) ? str : Uri.parse(str).buildUpon().appendQueryParameter("vivoClickArea", String.valueOf(1)).build().toString();
    }

    public static void requestPositionAdsWithSize(List<PositionDetail> list, String str, int i, boolean z, AdListener adListener, int i2) {
        // Uses the fixed v3 endpoint and an empty originalFeedsFrom, which is only sent for scenes
        // "22" and "23".
        requestPositionAdList("https://reader-api.example/ad/query/v3.do", list, str, "", i, z, adListener, i2);
    }

    /**
     * Like requestPositionAdList, but with no position list and no scene-specific fields. It adds
     * pageNumber, and size is always sent, even when it is 0 or negative. CpdAdCallback receives
     * the listener, the sixth argument and the bookType.
     */
    public static void requestCpdAd(String str, int i, boolean z, AdListener adListener, int i2, int i3, int i4) {
        HashMap<String, String> hashMap = new HashMap<>();
        AppDownloadSwitch.SingletonHolder.INSTANCE.fillDownloadStyle(hashMap, "novel");
        hashMap.put("advertisementScene", str);
        hashMap.put("pageNumber", String.valueOf(i3));
        hashMap.put("bookType", String.valueOf(i));
        hashMap.put("appPackage", DeviceInfo.getDeviceInfo().getAppPackage());
        hashMap.put("appVersion", String.valueOf(DeviceInfo.getDeviceInfo().getAppVersionCode()));
        hashMap.put("displayType", "5");
        hashMap.put("width", "1080");
        hashMap.put("height", "170");
        Map<String, String> dailyDownloadRecord = CpdDownloadAppHelper.InstanceHolder.INSTANCE.getDailyDownloadRecord();
        if (dailyDownloadRecord != null && dailyDownloadRecord.size() > 0) {
            hashMap.put("installedAppIdList", CharSequenceJoiner.join(",", dailyDownloadRecord.keySet()));
        }
        String carrierName = CarrierInfo.getCarrierName();
        String str2 = "0";
        if (!TextUtils.isEmpty(CarrierInfo.getCarrierName())) {
            str2 = carrierName;
        }
        hashMap.put("carrier", str2);
        hashMap.put("sysVersion", DeviceInfo.getDeviceInfo().getSysVersion());
        hashMap.put("apiVersion", "1.0");
        hashMap.put("ua", BrowserSettings.instance.userAgent);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("scene", "2000");
            Objects.requireNonNull(AdConfig.getInstance());
            jSONObject.put("fromid", "0");
            hashMap.put("sourceAppend", Base64.encodeToString(jSONObject.toString().getBytes(), 2));
        } catch (Exception e) {
            VivoLog.debug("NOVEL_AdModel", "to append Json failed", e);
        }
        hashMap.put("noDelay", z ? "1" : "0");
        hashMap.put("size", String.valueOf(i2));
        Map<String, String> buildAdRequestParams = NovelUtils.buildAdRequestParams("https://reader-api.example/ad/cpd/query.do", hashMap);
        NetRequester.NetRequest newRequest = NetRequester.newRequest();
        newRequest.configure("https://reader-api.example/ad/cpd/query.do", null, buildAdRequestParams != null ? new JSONObject(buildAdRequestParams).toString() : "", new CpdAdCallback(adListener, i4, i));
        newRequest.execute();
    }

    public static void reportSimpleEvent(String str) {
        // Sends the id with no map, and cash tasks get a null map.
        DataReportUtil.reportTrace(str);
        reportToCashTask(str, null);
    }

    public static void reportSilentEvent(String str, Map<String, String> map) {
        // reportSingleImmediate gets null as its second argument.
        DataReportUtil.reportSingleImmediate(str, null, map);
        reportToCashTask(str, map);
    }

    /**
     * btype is always sent; the book id and the request id only when non-empty.
     */
    public static void reportBookTypeEvent(String str, String str2, String str3) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("btype", str);
        if (!TextUtils.isEmpty(str2)) {
            hashMap.put("novel_id", str2);
        }
        if (!TextUtils.isEmpty(str3)) {
            hashMap.put("request_id", str3);
        }
        DataReportUtil.reportTraceDelayed("150|002|01|216", 1, hashMap);
        reportToCashTask("150|002|01|216", hashMap);
    }

    /**
     * False whenever no announce config is loaded. The stored record comes from prefs through
     * Gson; an empty string makes fromJson return null, which becomes a fresh record. A last show
     * that was not today resets the daily count in memory only; this method does not write the
     * record back. The result is true when both rules hold: more than intervalTime minutes have
     * passed, and today's count is below showLimit. For example, interval 30 means 1,800,000 ms,
     * so a show 40 minutes ago with count 2 and limit 3 gives true.
     */
    public static boolean canShowAnnouncePage() {
        VivoLog.info("NOVEL_AnnounceAdManager", " canShowAnnouncePage() ");
        ReaderAnnounceAdConfig readerAnnounceAdConfig = AdConfigModel.getInstance(1).readerAnnounceConfig;
        if (readerAnnounceAdConfig != null) {
            AnnouncePageRecord fromJson = new Gson().fromJson(ReaderConfigPrefs.readerConfigPref.getString("key_announce_page_record", ""), AnnouncePageRecord.class);
            if (fromJson == null) {
                fromJson = new AnnouncePageRecord();
            }
            if (!DateUtils.isToday(fromJson.lastShowTime)) {
                fromJson.frequencyInADay = 0;
            }
            // Math.abs also treats a lastShowTime in the future by its distance from now.
            if (Math.abs(System.currentTimeMillis() - fromJson.lastShowTime) > readerAnnounceAdConfig.intervalTime * 60000L && fromJson.frequencyInADay < readerAnnounceAdConfig.showLimit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values below 10000, negatives included, are returned as plain digits. Larger values are
     * divided by 10000 and shown with one decimal, rounded HALF_UP, plus "w". So 10000 gives
     * "1.0w", 12345 gives "1.2w", and 99999 gives "10.0w". Rounding applies to the float quotient,
     * not to an exact decimal.
     */
    public static String formatCount(int i) {
        if (i < 10000) {
            return String.valueOf(i);
        }
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(i / 10000.0f) + "w";
    }

    /**
     * Returns null for a null ad, or when any of uuid, token or positionId is empty. adStyle is
     * sent as its string form, the sixth argument is always "", and the encrypt parameter falls
     * back to "" without app info.
     */
    public static AdRequestInfo buildAdRequestModel(AdObject adObject, String str, String str2, String str3, String str4) {
        AdRequestInfo adRequestInfo = null;
        if (adObject == null) {
            return null;
        }
        if (!TextUtils.isEmpty(adObject.adUuid) && !TextUtils.isEmpty(adObject.token) && !TextUtils.isEmpty(adObject.positionId)) {
            AdObject.AppInfo2 adAppInfo = adObject.appInfo;
            adRequestInfo = new AdRequestInfo(adObject.adUuid, adObject.token, adObject.positionId, String.valueOf(adObject.adStyle), str, "", str2, str3, str4, adAppInfo != null ? adAppInfo.encryptParam : "");
        }
        return adRequestInfo;
    }

    /**
     * Changes only this window's brightness, never the system setting; a null activity is ignored.
     * Passing true sets -1, meaning the window follows the system brightness. Otherwise the value
     * is clamped to 1..100 and divided by 100, so 0 gives 0.01, 50 gives 0.5 and 150 gives 1.0.
     * The floor of 1 keeps the window from being set to 0.
     */
    public static void setScreenBrightness(Activity activity, boolean z, int i) {
        if (activity != null) {
            if (z) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.screenBrightness = -1.0f;
                activity.getWindow().setAttributes(attributes);
                return;
            }
            WindowManager.LayoutParams attributes2 = activity.getWindow().getAttributes();
            if (i < 1) {
                i = 1;
            }
            if (i > 100) {
                i = 100;
            }
            attributes2.screenBrightness = i / 100.0f;
            activity.getWindow().setAttributes(attributes2);
        }
    }

    /**
     * Nothing is reported when the session id is null or empty. The retry flag is sent as "1" or
     * "0", and the response time as its decimal string.
     */
    public static void reportTransResult(String str, String str2, String str3, boolean z, long j, String str4, String str5) {
        if (TextUtils.isEmpty(str5)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", str);
        hashMap.put("trans_type", str2);
        hashMap.put("status", str3);
        hashMap.put("retry", z ? "1" : "0");
        hashMap.put("resp_time", String.valueOf(j));
        hashMap.put("req_type", str4);
        hashMap.put("readermode_session_id", str5);
        DataReportUtil.reportSingleDefault("00194|216", hashMap);
        reportToCashTask("00194|216", hashMap);
    }

    /**
     * Fixes trans_type to "4" and passes the second argument through as status. The empty-session
     * check matches the one in reportTransResult.
     */
    public static void reportTransFailure(String str, String str2, boolean z, long j, String str3, String str4) {
        if (TextUtils.isEmpty(str4)) {
            return;
        }
        reportTransResult(str, "4", str2, z, j, str3, str4);
    }

    /**
     * The row id that insert returns is not kept, so the item's itemId is not updated by this
     * call.
     */
    public static void insertThemeItem(SQLiteDatabase sQLiteDatabase, NovelThemeItem novelThemeItem) {
        VivoLog.info("NOVEL_NovelThemeDbOperator", "insertThemeItem: themeItem = " + novelThemeItem);
        sQLiteDatabase.insert("novel_theme", null, toContentValues(novelThemeItem));
    }

    /**
     * The charge type maps 0 to "3", 1 to "2" and 2 to "1"; any other value leaves
     * novel_charge_type out. Two events are sent. The first is delayed and carries the base map.
     * The second is sent immediately with a copy of that map plus novel_type, arithmetic_src when
     * non-empty, and request_id. A null topic name or request id is sent as "".
     */
    public static void reportNovelChargeResult(String str, int i, boolean z, String str2, String str3, String str4, int i2, int i3) {
        String str5 = "";
        if (i == 0) {
            str5 = "3";
        } else if (i == 1) {
            str5 = "2";
        } else if (i == 2) {
            str5 = "1";
        }
        HashMap<String, String> singletonMap = new HashMap<>();
        singletonMap.put("novel_id", str);
        singletonMap.put("is_success", z ? "1" : "2");
        if (!TextUtils.isEmpty(str5)) {
            singletonMap.put("novel_charge_type", str5);
        }
        if (str4 == null) {
            str4 = "";
        }
        singletonMap.put("from_position_topicname", str4);
        singletonMap.put("from_position", String.valueOf(i2));
        singletonMap.put("from_page", String.valueOf(i3));
        DataReportUtil.reportTraceDelayed("147|001|21|216", 1, singletonMap);
        reportToCashTask("147|001|21|216", singletonMap);
        // The copy is made after the first report, so the keys added below never enter the first
        // event's map.
        Map<String, String> hashMap = new HashMap<>(singletonMap);
        hashMap.put("novel_type", "1");
        if (!TextUtils.isEmpty(str2)) {
            hashMap.put("arithmetic_src", str2);
        }
        if (str3 == null) {
            str3 = "";
        }
        hashMap.put("request_id", str3);
        reportEventImmediate("147|000|21|216", hashMap);
    }

    /**
     * False for null or empty ids and for either prefix; every other non-empty id counts as
     * normal.
     */
    public static boolean isNormalAdId(String str) {
        return !TextUtils.isEmpty(str) && !str.startsWith("N08") && !str.startsWith("N11");
    }

    /**
     * Clips the view to a rounded rectangle of the given corner radius.
     */
    public static void setRoundedOutline(android.view.View view, final float radius) {
        if (view == null) {
            return;
        }
        // getOutline reads the view's width and height each time the outline is computed, so the
        // rounded rectangle follows size changes. Unlike setRoundOutline, any radius is accepted,
        // including 0 or a negative value, and there is no API-level annotation.
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View v, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
