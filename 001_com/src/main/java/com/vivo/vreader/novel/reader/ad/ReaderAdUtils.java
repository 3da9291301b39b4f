/*
 * Gathers helper rules for reader ads: which ad type codes are supported in each context, whether
 * an ad counts as a download or video-file ad, clearing a disliked ad from text pages, and
 * formatting download counts. grantAdFreeTime extends the ad-free period in bookshelf preferences,
 * clears the static adEnabled flag, posts a delete-ad event and starts the countdown record.
 * forType chooses between two shared instances that differ only in adType.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.CountDownUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.utils.AnnounceSettings;
import com.vivo.vreader.novel.utils.GeneralUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 阅读器广告相关的工具方法。
 */
public class ReaderAdUtils {

    /**
     * 广告类型
     */
    public final int adType;

    /** 存放着广告免签效果截止时间，以系统时间的形式存放 */
    private static final String START_AD_FREE_TIME = "start_advertising_free_time";

    /** 存放着广告免签效果的累计时间 */
    private static final String KEY_AD_FREE_TIME = "key_advertising_free_time";

    /** 存放着是否免签广告 */
    private static final String IS_AD_FREE = "is_advertising_free";

    private static final String TAG = "NOVEL_ReaderAdUtils";

    /**
     * Static and shared by all instances; grantAdFreeTime sets it to false, and nothing in this
     * class sets it back.
     */
    public static boolean adEnabled = true;

    private ReaderAdUtils(int adType) {
        this.adType = adType;
    }

    /**
     * Type 3 gets its own instance; every other value, including unknown ones, falls back to the
     * type 1 instance.
     */
    public static ReaderAdUtils forType(int type) {
        switch (type) {
            default:
                return ReaderAdInstances.typeOneInstance;
            case 3:
                return ReaderAdInstances.typeThreeInstance;
        }
    }

    public static class ReaderAdInstances {
        public static final ReaderAdUtils typeOneInstance = new ReaderAdUtils(1);
        public static final ReaderAdUtils typeThreeInstance = new ReaderAdUtils(3);
    }

    /**
     * Accepts 1, 2, 3, 5 and 20; type 20 is the only value beyond isSupportedAdType.
     */
    public static boolean isBottomSupportedAdType(int type) {
        if (type == 1 || type == 2 || type == 3 || type == 5 || type == 20) {
            VivoLog.debug(TAG, " isBottomSupportAdType true");
        } else {
            VivoLog.info(TAG, " isBottomSupportAdType false");
            return false;
        }
        return true;
    }

    public static boolean isSupportedAdType(int type) {
        if (type == 1 || type == 2 || type == 3 || type == 5) {
            VivoLog.debug(TAG, " isSupportAdType true");
        } else {
            VivoLog.info(TAG, " isSupportAdType false");
            return false;
        }
        return true;
    }

    /**
     * Adds 10 and 10000 to the base set of 1, 2, 3 and 5, and logs the same messages as
     * isSupportedAdType.
     */
    public static boolean isExtendedSupportedAdType(int type) {
        if (type == 1 || type == 2 || type == 3 || type == 5 || type == 10000 || type == 10) {
            VivoLog.debug(TAG, " isSupportAdType true");
        } else {
            VivoLog.info(TAG, " isSupportAdType false");
            return false;
        }
        return true;
    }

    /**
     * 判断广告是否为可用下载类广告
     *
     * @param adObject 广告
     * @return 是否为有效下载广告
     */
    public static boolean isValidDownloadAd(AdObject adObject) {
        // Needs a non-null ad with app info and either a download type or a valid deeplink; since
        // && binds tighter than ||, the deeplink test forms one branch of the alternative.
        return adObject != null
                && (adObject.isTypeOfDownloadAd()
                || adObject.deeplink != null && adObject.deeplink.isValid())
                && adObject.appInfo != null;
    }

    /**
     * Only file flags 5 and 10 count, and only with a non-null video.
     */
    public static boolean isVideoFileAd(AdObject adObject) {
        return adObject != null
                && adObject.adVideo != null
                && (adObject.fileFlag == 5
                || adObject.fileFlag == 10);
    }

    /**
     * Marks each page showing the selected ad as disliked and sets its page mode to 0. For cpc
     * ads, a page matches when it wraps the same inner ad object; otherwise the page item itself
     * must be the selected one.
     */
    public void clearAdFromPages(List<TextPage> pages, AdItem selectedAd) {
        // Nothing happens for an empty page list or a null selection.
        if(GeneralUtils.isListEmpty(pages)|| selectedAd == null){
            return;
        }
        for(TextPage textPage:pages){
            AdItem adObject = textPage.adObject;
            if(adObject != null && (selectedAd.isCpcType()?selectedAd.adObject == adObject.adObject : selectedAd == adObject)){
                // The inner ad is flagged as well when present.
                adObject.disliked = true;
                if(adObject.adObject!=null){
                    adObject.adObject.disliked = true;
                }
                textPage.pageMode = 0;
            }
        }
    }

    /**
     * 判断当前页是否需要显示广告
     *
     * @param currentPage 当前页内容
     * @return boolean
     */
    public static boolean shouldShowPageAd(TextPage currentPage) {
        if (currentPage == null) {
            return false;
        }
        // 检查是否需要显示广告
        return AnnounceSettings.isEnabled() && currentPage.isAdPending();
    }

    /**
     * 将广告时间记录到SP
     */
    public static void grantAdFreeTime(long freeTime, int adFreeType) {
        long currentTime = TimeSource.INSTANCE.currentTimeMillis();
        // Worked example: with an old end of 10:30, a current time of 10:00 and 20 minutes
        // granted, the new end is 10:50; had the old end already passed, it would be the current
        // time plus 20 minutes.
        long preEndAdTime = BookshelfSp.SP.getLong(START_AD_FREE_TIME, 0);
        // 取上次截止时间与当前时间中较晚者作为起点
        long grantTime = (preEndAdTime > currentTime) ? preEndAdTime : currentTime;
        // 累计免广告时长
        long freeTimeSum = freeTime + BookshelfSp.SP.getLong(KEY_AD_FREE_TIME, 0);
        // The running total grows by freeTime on every grant, independent of the end time.
        BookshelfSp.SP.putLong(KEY_AD_FREE_TIME, freeTimeSum);
        // 计算叠加的广告免签超时效果的截止时间
        grantTime = grantTime + freeTime;
        BookshelfSp.SP.putLong(START_AD_FREE_TIME, grantTime);
        // This is the same flag IncentiveAdManager reads to skip loading incentive ads.
        BookshelfSp.SP.putBoolean(IS_AD_FREE, true);
        // The logged minutes come from integer division of milliseconds, so they are whole
        // minutes.
        VivoLog.info(TAG, "freeTime = " + freeTime / (1000 * 60) + " minute"
                + ", source = " + adFreeType
                + ", sumTime = " + freeTimeSum / (1000 * 60) + " minute"
                + ", endTime = " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(grantTime)));

        adEnabled = false;
        // 通知移除已缓存广告
        EventBus.getDefault().post(
                new ReaderPresenter.DeleteAdEvent(adFreeType));
        // 开始广告免签超时倒计时记录
        CountDownUtils.getInstance().startRecord(adFreeType == 0);
    }

    /**
     * 格式化广告下载量，按亿、万、千三档显示
     *
     * @param number 下载量
     * @return 格式化成用户需要显示的文字
     */
    public static String formatDownloadCount(long number) {
        // Three bands: at least 100,000,000 shows one decimal with the hundred-million unit, so
        // 250,000,000 gives 2.5; at least 10,000 rounds to ten-thousands, so 15,000 gives 2
        // through Math.round of 1.5; below that the raw number fills the thousand string.
        String adCreatives;
        if (number >= 100 * 1000 * 1000) {
            // 下载量达到一亿时
            double newNumber = (double) number / (100 * 1000 * 1000);
            adCreatives = String.format(Locale.getDefault(), "%.1f%s",
                    newNumber,
                    SkinHelper.getString(R.string.app_download_count_one_hundred_million));
        } else if (number >= 10 * 1000) {
            // 下载量为万级别的
            int newNumber = Math.round((float) number / (10 * 1000));
            // Rounding reaches 10000 only at the top of the band: 99,995,000 divides to 9999.5 and
            // rounds to 10000, which is shown as 1 with the hundred-million unit.
            if (newNumber >= 10000) {
                adCreatives = "1" + SkinHelper.getString(
                        R.string.app_download_count_one_hundred_million);
            } else {
                adCreatives = SkinHelper.getFormattedString(
                        R.string.app_download_count_ten_thousand,
                        newNumber);
            }
        } else {
            // 下载量为千级别的
            adCreatives = SkinHelper.getFormattedString(
                    R.string.app_download_count_thousand,
                    number);
        }
        return adCreatives;
    }
}
