/*
 * Static helpers that send the app to novel screens. When a link or deeplink carries enough data
 * they open a book straight in the reader; otherwise they build a NovelOpenParams with a jump-page
 * code, an H5 URL or extras and start the bookshelf or cover activity. openNovelBook and
 * jumpNovelPageByDeeplink share this path of reader first, bookshelf as fallback, and
 * buildReaderParams turns parsed deeplink params into a ChapterInfo. The bonus and cash-out
 * openers build H5 URLs, and buildBonusUrl keeps a static timestamp that changes at most once an
 * hour and is shared by every caller.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonMapUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;

public class NovelJumpUtils {

    /**
     * Timestamp appended as t= in bonus URLs. Zero means no stamp has been taken yet, and the
     * value is shared process-wide.
     */
    public static long lastRequestTime;

    /**
     * Both bases end in '?', so buildBonusUrl can append "src=" directly. Welfare style picks the
     * AppFuli page.
     */
    public static String getBonusUrl() {
        return NovelUtils.isWelfareStyle()
                ? "https://h5.novel.example/story/cash/AppFuli?"
                : "https://h5.novel.example/story/cash/BonusCenter?";
    }

    public static void openNovelBook(Context context, String linkUrl, Bundle extras) {
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }
        // Caller extras are copied into a fresh bundle, so the flags added next do not change the
        // caller's bundle.
        Bundle bundle = new Bundle();
        if (extras != null) {
            bundle.putAll(extras);
        }
        bundle.putBoolean("is_finish_activity", true);
        bundle.putBoolean("is_jump_out_of_the_tab", true);
        // The reader shortcut needs both the caller's opt-in flag and a story-detail URL;
        // otherwise the link opens as an H5 page.
        if (bundle.getBoolean("is_can_go_reader", false) && NovelUtils.isStoryDetailUrl(linkUrl)) {
            String launchSrc = bundle.getString("string_launch_src");
            String detailEnterFrom = bundle.getString("string_detail_enter_from");
            String recType = bundle.getString("string_rec_type");
            HashMap<String, String> paramMap = (HashMap<String, String>) JsonMapUtils.parseUrlParams(linkUrl);
            String novelId = paramMap.get("bookId");
            String requestId = paramMap.get("requestId");
            String fromTopic = paramMap.get("fromTopic");
            int fromPosition = JsonUtils.parseInt(
                    paramMap.get("fromPosition"));
            int fromPage = JsonUtils.parseInt(
                    paramMap.get("fromPage"));
            // URL values win, and a value that parses to 0 falls back to the extras. For example,
            // a URL without fromPage plus extras fromPage=3 gives 3.
            if (fromPage == 0) {
                fromPage = bundle.getInt("fromPage");
            }
            if (fromPosition == 0) {
                fromPosition = bundle.getInt("fromPosition");
            }
            String arithmeticSrc = NovelUtils.getRankId(
                    paramMap.get("arithmeticSrc"));
            if (!TextUtils.isEmpty(novelId)) {
                // Reader fields carry the tracking data: requestId goes in prevChapterId,
                // fromTopic in nextChapterId, the position in wordCount and the page in pageCount.
                ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                builder.bookId = novelId;
                builder.chapterSize = 1;
                builder.launchSrc = launchSrc;
                builder.recType = recType;
                builder.detailEnterFrom = detailEnterFrom;
                builder.arithmeticSrc = arithmeticSrc;
                builder.contentValid = true;
                builder.prevChapterId = requestId;
                builder.nextChapterId = fromTopic;
                builder.wordCount = fromPosition;
                builder.pageCount = fromPage;
                // Returns only if the reader starts; a false result falls through to the H5 path.
                if (ReaderActivity.startReader(context, builder.build())) {
                    return;
                }
            }
        }
        // Fallback: jump page "12" with the link as its H5 URL and the merged bundle as extras.
        NovelOpenParams params = new NovelOpenParams();
        params.h5Url = linkUrl;
        params.novelJumpPage = "12";
        params.extras = bundle;
        AdSdkUtils.startActivitySafely(context, NovelBookshelfActivity.createIntent(context, params));
    }

    /**
     * Always finishes the calling page and passes no extras.
     */
    public static void jumpToNovelPage(Context context, String articleLink) {
        jumpNovelPageByDeeplink(context, articleLink, true, null);
    }

    public static void jumpNovelPageByDeeplink(Context context, String jumpLink,
                                               boolean isFinishSelf, Bundle extras) {
        try {
            // An empty link only logs and shows the error toast; nothing is opened.
            if (TextUtils.isEmpty(jumpLink)) {
                VivoLog.warn("NovelJumpUtils", "jumpNovelPageByDeeplink error, jumpLink is empty");
                ToastUtils.showToastResId(R.string.novel_jump_error_toast);
                return;
            }
            // HTTP links open as H5 page "12". The finish flag is always set on this branch, and
            // neither isFinishSelf nor the caller's extras is used.
            if (NovelUtils.isHttpUrl(jumpLink)) { // 网络连接
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_finish_activity", true);
                NovelOpenParams params = new NovelOpenParams();
                params.novelJumpPage = "12";
                params.h5Url = jumpLink;
                params.extras = bundle;
                context.startActivity(NovelBookshelfActivity.createIntent(context, params));
            } else {
                Uri uri = Uri.parse(jumpLink);
                if (!NovelUtils.isLinkPathUri(uri) && !NovelUtils.isNovelDeepLinkUri(uri)) { // 外部Link
                    // A link that is neither a link-path URI nor a novel deeplink is parsed as an
                    // intent: URI and started through the application context.
                    Intent intent = Intent.parseUri(jumpLink, Intent.URI_INTENT_SCHEME);
                    if (intent == null) {
                        ToastUtils.showToastResId(R.string.novel_jump_error_toast);
                        return;
                    }
                    // With selector and component cleared, the intent resolves from its action and
                    // data rather than from an explicit target.
                    intent.setSelector(null);
                    intent.setComponent(null);
                    boolean result = CommonUtils.startActivitySafely(
                            context.getApplicationContext(), intent);
                    if (!result) {
                        ToastUtils.showToastResId(R.string.novel_jump_error_toast);
                    }
                } else { // 小说Link
                    NovelOpenParams openParams = CashTaskUtils.parseNovelOpenParams(
                            uri.toString());
                    if (openParams == null) {
                        VivoLog.warn("NovelJumpUtils", "openParams is null");
                        ToastUtils.showToastResId(R.string.novel_jump_error_toast);
                        return;
                    }
                    // Jump pages "8" and "7" try the reader first. buildReaderParams returns null
                    // when there is no shelf book, and a failed start falls back to the bookshelf.
                    if ("8".equals(openParams.novelJumpPage)
                            || "7".equals(openParams.novelJumpPage)) {
                        ChapterInfo reader = buildReaderParams(openParams);
                        if (reader != null) {
                            if (ReaderActivity.startReader(context, reader)) {
                                return;
                            }
                        }
                    }
                    Bundle bundle = openParams.extras;
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // The finish flag goes in before the caller extras, so a caller value under
                    // the same key overrides it.
                    if (isFinishSelf) {
                        bundle.putBoolean("is_finish_activity", true);
                    }
                    if (extras != null) {
                        bundle.putAll(extras);
                    }
                    // An empty bundle is not assigned, so extras that were parsed as null stay
                    // null when nothing was added.
                    if (!bundle.isEmpty()) {
                        openParams.extras = bundle;
                    }
                    // The intent is built with the core context but started from the caller's
                    // context.
                    context.startActivity(NovelBookshelfActivity.createIntent(
                            AdSdkUtils.getCoreContext(), openParams));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a URISyntaxException from Intent.parseUri or a failed start,
            // ends in a log entry and the error toast.
            VivoLog.error("NovelJumpUtils", "jumpNovelPageByDeeplink error", e);
            ToastUtils.showToastResId(R.string.novel_jump_error_toast);
        }
    }

    public static void openBonusCover(Context context, String pageIn) {
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }
        String lockRead = "";
        // Page-in "6" also gets lockRead, e.g. "6" gives a query of
        // src=6&t=<stamp>&page_style=5&lockRead=1.
        if (TextUtils.equals(pageIn, "6")) {
            lockRead = "&lockRead=1";
        }
        String url = buildBonusUrl(pageIn) + lockRead;
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_finish_activity", true);
        bundle.putBoolean("not_need_night", true);
        bundle.putBoolean("not_need_no_pic", true);

        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "12";
        params.h5Url = url;
        params.extras = bundle;
        // The bonus page opens in the cover activity, while cash-out opens in the bookshelf
        // activity.
        AdSdkUtils.startActivitySafely(context, NovelCoverActivity.createIntent(context, params));
    }

    public static void openNovelCover(Context context, Bundle extras) {
        NovelOpenParams params = new NovelOpenParams();
        // Jump page "4" has no H5 URL. Caller extras are copied first, so the finish flag forced
        // to true below overrides any caller value.
        params.novelJumpPage = "4";
        params.extras = new Bundle();
        if (extras != null) {
            params.extras.putAll(extras);
        }
        params.extras.putBoolean("is_finish_activity", true);
        AdSdkUtils.startActivitySafely(context, NovelCoverActivity.createIntent(context, params));
    }

    public static String buildBonusUrl(String openFrom) {
        StringBuilder builder = new StringBuilder();
        builder.append(getBonusUrl());
        builder.append("src=").append(openFrom);
        builder.append("&t=");

        // the timestamp is refreshed at most once per hour
        if (lastRequestTime == 0) {
            // The first call stamps the current time.
            lastRequestTime = TimeSource.INSTANCE.now();
        } else {
            long now = TimeSource.INSTANCE.now();
            // The stamp is replaced only after a full hour (3,600,000 ms). With a stamp at 10:00,
            // a call at 10:59 reuses it and a call at 11:00 replaces it, so URLs built within the
            // hour are identical.
            if (now - lastRequestTime >= (long) 1000 * 60 * 60) {
                lastRequestTime = now;
            }
        }
        builder.append(lastRequestTime);

        builder.append("&page_style=");
        // Result: base + "src=<openFrom>&t=<stamp>&page_style=5". openFrom is appended as is, so
        // null gives "src=null".
        builder.append(5);
        return builder.toString();
    }

    public static void openCashOutPage(Context context) {
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }
        // Unlike the bonus URL, t takes the current time on every call, so each URL differs.
        String urlStr = "https://h5.novel.example/story/cash/CashOut?"
                + "&page_style=3"
                + "&t=" + TimeSource.INSTANCE.now();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_finish_activity", true);
        bundle.putBoolean("not_need_night", true);
        bundle.putBoolean("not_need_no_pic", true);

        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "12";
        params.h5Url = urlStr;
        params.extras = bundle;
        AdSdkUtils.startActivitySafely(context, NovelBookshelfActivity.createIntent(context, params));
    }

    /**
     * Returns null when there is no shelf book, which both callers treat as a reason to open the
     * bookshelf instead.
     */
    public static ChapterInfo buildReaderParams(NovelOpenParams openParams) {
        if (openParams.shelfBook == null) {
            return null;
        }
        // Defaults when extras or a key are absent: fromPosition 8, fromPage 2, enterScene 0, and
        // both flags false.
        int fromPosition = 8;
        if (openParams.extras != null) {
            fromPosition = openParams.extras.getInt("fromPosition", 8);
        }
        int fromPage = 2;
        if (openParams.extras != null) {
            fromPage = openParams.extras.getInt("fromPage", 2);
        }
        int enterScene = 0;
        if (openParams.extras != null) {
            enterScene = openParams.extras.getInt("enterScene", 0);
        }

        boolean noFirstAd;

        if (openParams.extras == null) {
            noFirstAd = false;
        } else {
            noFirstAd = openParams.extras.getBoolean("no_first_ad", false);
        }

        boolean autoListen;

        if (openParams.extras == null) {
            autoListen = false;
        } else {
            autoListen = openParams.extras.getBoolean("auto_listen", false);
        }


        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        // chapterOrder and chapterOffset are copied as parsed, so the reader opens at that chapter
        // and word offset.
        builder.bookId = openParams.shelfBook.bookId;
        builder.chapterOrder = openParams.chapterOrder;
        builder.wordOffset = openParams.chapterOffset;
        builder.wordCount = fromPosition;
        builder.pageCount = fromPage;
        builder.skipAnnounceAd = noFirstAd;
        builder.autoListen = autoListen;
        // A single auto_listen flag drives both autoListen and showBotListen.
        builder.showBotListen = autoListen;
        builder.enterScene = enterScene;
        // The open-from check comes before the jump-page check. So a "24" source on jump page "7"
        // gets chapterSize 3 and no contentValid. Any other combination leaves chapterSize at the
        // builder's default.
        if ("24".equals(openParams.getBookShelfOpenFrom())) {
            builder.chapterSize = 3;
            builder.adId = openParams.advertiserId;
        } else if ("7".equals(openParams.novelJumpPage)) {
            builder.chapterSize = 1;
            builder.contentValid = true;
        }

        return builder.build();
    }

}
