/*
 * Static helpers for the skit player and its pages. They turn an ad video or a chapter's video
 * detail into a VideoPlayState, and they build the report dialog from a string-array resource.
 * They also map recommendation reasons and time units to labels and millisecond spans, and they
 * resolve which chapter to play. resolveChapter is the main path: it parses the skit JSON and
 * looks up the watch history. It then reports the first video, or the recorded chapter with its
 * stored detail while that URL is still valid. Otherwise it hands the callback to
 * ChapterDetailCallback after requesting fresh detail.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.SettingReader;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.dislike.DislikeDialog;
import com.vivo.vreader.novel.dislike.DislikeReportListener;
import com.vivo.vreader.novel.dislike.DislikeResultCallback;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;
import com.vivo.vreader.skit.huoshan.bean.SkitParams;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.player.VideoPlayState;

import java.util.ArrayList;

import org.json.JSONObject;

public class SkitHelper {
    public static Boolean cachedBoolB;
    public static Boolean cachedBoolC;
    public static SkitParams cachedParams;

    /**
     * Receives the resolved chapter, the skit's source and the position in milliseconds to resume
     * from; info is null when nothing could be resolved, and the position is 0 except when
     * resuming a history record.
     */
    public interface ChapterCallback {
        void onChapterLoaded(HuoshanSkitChapterInfo info, String source, int progress);
    }

    /**
     * Returns null when the ad has no video or any step throws; lastIndex is 0 here, where
     * buildSkitPlayParams sets 1.
     */
    public static VideoPlayState buildAdPlayParams(AdObject data, String source) {
        AdObject.AdVideo video = data.adVideo;
        if (video == null) {
            return null;
        }
        try {
            final VideoPlayState state = new VideoPlayState();
            state.lastIndex = 0;
            state.videoId = video.videoId;
            state.url = video.videoUrl;
            long duration = 1000L;
            // Chapter lengths are milliseconds, so the ad duration is scaled by 1000, e.g. 15
            // becomes 15000, then narrowed to int.
            state.totalLength = (int) (video.duration * duration);
            // The title is the prefix plus the source, e.g. source feed gives skit_ad_feed.
            state.title = "skit_ad_" + source;
            return state;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Copies the chapter's video id, URL, URL expiry and duration in milliseconds; returns null
     * when the chapter has no video detail or a getter throws.
     */
    public static VideoPlayState buildSkitPlayParams(HuoshanSkitChapterInfo info, String source) {
        HuoshanSkitVideoDetail detail = info.videoDetail;
        if (detail == null) {
            return null;
        }
        try {
            final VideoPlayState state = new VideoPlayState();
            state.lastIndex = 1;
            state.videoId = info.videoId;
            state.url = info.videoDetail.getVideoUrl();
            // urlAvailableTime is the moment the URL stops being usable; resolveChapter compares
            // it with System.currentTimeMillis().
            state.duration = info.videoDetail.urlAvailableTime;
            state.totalLength = info.videoDetail.getVideoDurationMilliSecond();
            state.title = "skit_" + source;
            return state;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null without showing anything when the context is no longer alive or the report
     * items can't be read or are empty; otherwise shows the DislikeDialog and returns its dialog
     * field.
     */
    public static Dialog showReportDialog(Context context, String skitId, String chapterId, String source, String traffic, String originUrl, DialogInterface.OnDismissListener listener, DislikeResultCallback callback) {
        if (!AdSdkUtils.isContextAlive(context)) {
            return null;
        }
        String[] arrays = null;
        try {
            // A failure to read the resource is swallowed and then treated like an empty array.
            arrays = SkinHelper.getStringArray(R.array.novel_skit_report_items);
        } catch (Exception e) {}
        if (arrays == null || arrays.length == 0) {
            return null;
        }

        ArrayList<DislikeItem> items = new ArrayList<>();
        // Each entry must split on underscores into exactly two parts, e.g. 3_spam gives
        // feedbackId 3 and type spam; other entries are dropped, and a non-numeric id becomes -1.
        // If every entry is dropped, the dialog still opens with an empty reason list.
        for (String one : arrays) {
            if (one == null) { continue; }
            String[] array = one.split("_");
            if (array.length != 2) { continue; }

            DislikeItem item = new DislikeItem();
            item.feedbackId = NovelUtils.parseIntOrDefault(array[0], -1);
            item.feedbackType = array[1];
            items.add(item);
        }

        final DislikeDialog dialog = new DislikeDialog();
        dialog.context = context;
        dialog.customTitle = SkinHelper.getString(R.string.novel_report_skit_title);
        dialog.reasons = items;
        dialog.reportEnabled = true;
        dialog.showPhoneInput = false;
        // Complaint type 1 with the skit id, its name, the author, the chapter title and order.
        DislikeReportListener reportParams = new DislikeReportListener();
        reportParams.type = 1;
        reportParams.bookId = skitId;
        reportParams.bookName = chapterId;
        reportParams.author = source;
        reportParams.chapterTitle = traffic;
        reportParams.order = originUrl;
        reportParams.context = context;
        dialog.reportParams = reportParams;
        dialog.dismissListener = listener;
        dialog.resultCallback = callback;
        dialog.show();
        return dialog.dialog;
    }

    /**
     * An empty scene gives other whatever the reason. With a scene, reason 1 maps to skit_hot and
     * reasons 2, 5, 6, 7 and 12 map to skit_feed. For example, (5, "home") gives skit_feed and (3,
     * "home") gives other.
     */
    public static String getSkitSource(int reason, String scene) {
        if (TextUtils.isEmpty(scene)) {
            return "other";
        }
        if (reason == 1) {
            return "skit_hot";
        }
        if (reason == 2 || reason == 5 || reason == 6 || reason == 7 || reason == 12) {
            return "skit_feed";
        }
        return "other";
    }

    /**
     * Reads the haptic_feedback_enabled setting on the WorkerThread executor instead of the
     * calling thread; the value goes to DefaultCallback.INSTANCE and nothing is returned.
     */
    public static void initHapticFeedback() {
        Context context = AdSdkUtils.getCoreContext();
        ThreadManager.getInstance();
        VWorkThreadManager.runAsync("WorkerThread", new SettingReader(context, "haptic_feedback_enabled", DefaultCallback.INSTANCE));
    }

    /**
     * Case-sensitive match, so toutiao or null gives false.
     */
    public static boolean isToutiaoSource(String source) {
        return TextUtils.equals("TOUTIAO", source);
    }

    /**
     * Unit strings must match exactly: hours is plural, while day, week and month are singular. A
     * month counts as 30 days, and a non-positive time or an empty or unknown unit gives 0. For
     * example, (2, "week") gives 1209600000. The long constants make each product a long, so large
     * counts don't overflow int.
     */
    public static long getDurationMillis(int time, String timeUnit) {
        if (time > 0 && !TextUtils.isEmpty(timeUnit)) {
            switch (timeUnit) {
                case "hours":
                    return time * 3600000L;
                case "day":
                    return time * 86400000L;
                case "week":
                    return time * 604800000L;
                case "month":
                    return time * 2592000000L;
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Same unit rules as getDurationMillis, but invalid input gives null instead of 0; the count
     * is formatted into the matching string resource.
     */
    public static String getDurationDesc(int time, String timeUnit) {
        if (time > 0 && !TextUtils.isEmpty(timeUnit)) {
            switch (timeUnit) {
                case "hours":
                    return SkinHelper.getFormattedString(R.string.skit_duration_desc_hours, time);
                case "day":
                    return SkinHelper.getFormattedString(R.string.skit_duration_desc_day, time);
                case "week":
                    return SkinHelper.getFormattedString(R.string.skit_duration_desc_week, time);
                case "month":
                    return SkinHelper.getFormattedString(R.string.skit_duration_desc_month, time);
                default:
                    return null;
            }
        }
        return null;
    }
    
    /**
     * Preloads a skit the page is about to show: the chapter to play is resolved as in
     * resolveChapter from the cached skit bean (the watched chapter from the history). Without a
     * cached bean the callback gets null info.
     */
    public static void preloadSkit(String skitId, ChapterCallback callback) {
        // resolveChapter parses a string, so the cached bean is serialized back to JSON before the
        // lookup.
        HuoshanSkitBean bean = HuoshanSkitDataManager.getSkitBean(skitId);
        if (bean == null) {
            callback.onChapterLoaded(null, null, 0);
            return;
        }
        resolveChapter(JsonUtils.toJsonString(bean), callback);
    }

    /**
     * Every branch calls callback directly except the last, which passes it into
     * ChapterDetailCallback along with the record, the source and the resume position.
     */
    public static void resolveChapter(String skitSuggestStr, ChapterCallback callback) {
        final HuoshanSkitBean bean = JsonUtils.fromJsonString(skitSuggestStr, HuoshanSkitBean.class);
        // Unparseable JSON or a missing skitId gives null info and a null source.
        if (bean == null || TextUtils.isEmpty(bean.skitId)) {
            callback.onChapterLoaded(null, null, 0);
            return;
        }
        final HistoryBean history = HuoshanSkitDataManager.loadHistory(bean.skitId);
        // With no history, or a history without a record, playback starts at position 0 from the
        // firstVideo object. That object is read from the raw JSON string, not from the bean.
        // Without it, info is null but the source is still passed.
        if (history == null || history.getRecord() == null) {
            JSONObject suggestJson = JsonUtils.parseJSONObject(skitSuggestStr);
            JSONObject firstVideoJson = JsonUtils.getJSONObjectSafe("firstVideo", suggestJson);
            if (firstVideoJson != null) {
                HuoshanSkitChapterInfo info = JsonUtils.fromJsonString(firstVideoJson.toString(), HuoshanSkitChapterInfo.class);
                callback.onChapterLoaded(info, bean.source, 0);
            } else {
                callback.onChapterLoaded(null, bean.source, 0);
            }
            return;
        }
        HuoshanSkitChapterRecord record = history.getRecord();
        String chapterId = record.chapterId;
        // The stored chapter info only supplies the video detail; the record itself, with
        // milliSecondsOfChapter as the resume position, is what the callback receives as the
        // chapter.
        HuoshanSkitChapterInfo info = HuoshanSkitDataManager.getChapterInfo(bean.skitId, chapterId);
        // A missing chapter, missing detail or expired URL all fall through to the network request
        // below, which is keyed by record.videoId.
        if (info != null && info.videoDetail != null) {
            // URL 未过期直接返回
            if (info.videoDetail.urlAvailableTime > System.currentTimeMillis()) {
                // For example, an expiry one minute ahead reuses the stored URL, while an expiry
                // at or before now falls through to the request.
                record.videoDetail = info.videoDetail;
                callback.onChapterLoaded(record, bean.source, record.milliSecondsOfChapter);
                return;
            }
        }
        // 获取分集详情
        HuoshanSkitApi.requestChapterDetail(record.videoId, bean.source, new ChapterDetailCallback(record, callback, bean.source, record.milliSecondsOfChapter));
    }
}
