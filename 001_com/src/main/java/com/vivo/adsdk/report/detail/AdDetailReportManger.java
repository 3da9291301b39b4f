/*
 * Reports one ad detail page. It keeps the ad template, download source values, URL, bring-up
 * timestamp and click area given at construction, and derives every duration from that timestamp
 * before forwarding to AdDetailReportHelper. Exit, exposure and load-finish reports go out on
 * every call. App-detail monitor events pass through a private method that records each event id,
 * so each is sent at most once per instance. Every instance method returns quietly when the
 * template has no ad model, and monitor events also need app info.
 */
package com.vivo.adsdk.report.detail;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import java.util.HashSet;
import java.util.Set;

public class AdDetailReportManger {

    /**
     * Forwarded as downloadSrc, where the helper clamps negatives to 0.
     */
    public int mDownloadSrc;
    /**
     * Forwarded as srcFrom, where the helper turns negatives into 2.
     */
    public int mDownloadFrom;
    public String mUrl;
    /**
     * Ids of monitor events already sent by this instance; never cleared.
     */
    public Set<String> mReportedEventId = new HashSet<>();
    public VivoAdTemplate mAdTemplate;
    /**
     * Base for all durations; monitor events subtract it from SystemClock.elapsedRealtime(), so it
     * must be taken on that clock.
     */
    public long mPageBringUpTime;
    public String mFromClickArea;

    public AdDetailReportManger(int downloadSrc, int downloadFrom, String url, VivoAdTemplate vivoAdTemplate, long pageBringUpTime, String fromClickArea) {
        mDownloadSrc = downloadSrc;
        mDownloadFrom = downloadFrom;
        mUrl = url;
        mAdTemplate = vivoAdTemplate;
        mPageBringUpTime = pageBringUpTime;
        mFromClickArea = fromClickArea;
    }

    /**
     * exitTime must use the same clock as mPageBringUpTime; bring-up 10000 and exit 15500 give a
     * duration of "5500" in both events sent.
     */
    public void reportAdDetailPageExit(long exitTime) {
        VivoAdModel adModel = mAdTemplate.getAdModel();
        if (adModel == null) {
            return;
        }
        // source1 is "1" by default and "3" for ad styles 110 and 111; only the feeds exit event
        // carries it.
        String source1 = "1";
        int adStyle = mAdTemplate.mAdStyle;
        if ((adStyle == 111) || (adStyle == 110)) {
            source1 = "3";
        }
        AdDetailReportHelper.reportAdDetailPageExit(adModel.getAdId(), adModel.positionId, adModel.token,
                adModel.materialids, String.valueOf(exitTime - mPageBringUpTime));

        //信息流详情页退出时长
        AdDetailReportHelper.reportFeedsAdDetailPageExit(adModel.getAdId(), adModel.positionId, adModel.token,
                adModel.materialids, source1, String.valueOf(exitTime - mPageBringUpTime));
    }

    public void reportAdDetailPageExpose() {
        VivoAdModel adModel = mAdTemplate.getAdModel();
        if (adModel == null) {
            return;
        }
        AdDetailReportHelper.reportAdDetailPageExpose(adModel.getAdId(), adModel.positionId, adModel.token, adModel.materialids, mFromClickArea);
        // Set only after the exposure event was handed off, not when the ad model is missing.
        isReportPvForFrame = true;
    }

    /**
     * 上报详情页Url加载完成
     *
     * @param loadResult 加载成功或失败
     * @param preLoad    是否预加载成功
     * @param now        当前时间
     * @param url        加载的URL地址
     */
    public void reportAdDetailPageLoadFinish(String loadResult, String preLoad, long now, String url) {
        // The duration is now minus bring-up, and a null or empty url falls back to the ad model's
        // url.
        VivoAdModel adModel = mAdTemplate.getAdModel();
        if (adModel == null) {
            return;
        }
        AdDetailReportHelper.reportAdDetailPageLoadFinish(adModel.getAdId(), adModel.positionId, adModel.token,
                adModel.materialids, loadResult, preLoad, String.valueOf(now - mPageBringUpTime), TextUtils.isEmpty(url) ? adModel.url : url);
    }

    /**
     * Takes all values as arguments and does not consult mReportedEventId, so each call reports
     * again; it passes 0L, so no timeConsuming is sent.
     */
    public static void reportAppDetailMonitorPageBringUp(VivoAdTemplate vivoAdTemplate, int downloadSrc, int downloadFrom, String url) {
        if (vivoAdTemplate == null) {
            return;
        }
        VivoAdModel vivoAdModel = vivoAdTemplate.getAdModel();
        if (vivoAdModel == null) {
            return;
        }
        if (vivoAdModel.appInfo == null) {
            return;
        }
        AdDetailReportHelper.reportAppDetailMonitor("00424|216",
                vivoAdModel.appInfo.appPackage, downloadSrc, url, downloadFrom, vivoAdTemplate.getAdStyle(), false,
                false, 0L, 0, "");
    }

    public void reportAppDetailMonitorPageCreate() {
        reportAppDetailMonitor("00425|216", 0, "");
    }

    public void reportAppDetailMonitorPageLoadFinish() {
        reportAppDetailMonitor("00428|216", 0, "");
    }

    /**
     * The only monitor event whose error code and message reach the report.
     */
    public void reportAppDetailMonitorPageError(int errorCode, String errorMsg) {
        reportAppDetailMonitor("00429|216", errorCode, errorMsg);
    }

    /**
     * Becomes true once reportAdDetailPageExpose has sent its event.
     */
    public boolean isReportPvForFrame = false;
    public boolean mIsFirstMessageForFrame = false;

    public void reportAppDetailMonitorPageFirstFrame() {
        reportAppDetailMonitor("00427|216", 0, "");
    }

    public void setIsFirstMessageForFrame(boolean isFirstMessageForFrame) {
        mIsFirstMessageForFrame = isFirstMessageForFrame;
    }

    public void reportAppDetailMonitorPageJsCall() {
        reportAppDetailMonitor("00426|216", 0, "");
    }

    public void reportAppDetailMonitorPageDestroy() {
        reportAppDetailMonitor("00430|216", 0, "");
    }

    /**
     * Guards run in order: model, app info, then the sent-id check. An id is recorded only after
     * those pass, so an event skipped for missing app info can still be sent by a later call.
     */
    private void reportAppDetailMonitor(String eventId, int errorCode, String errorMsg) {
        VivoAdModel vivoAdModel = mAdTemplate.getAdModel();
        if (vivoAdModel == null) {
            return;
        }
        if (vivoAdModel.appInfo == null) {
            return;
        }
        if (mReportedEventId.contains(eventId)) {
            return;
        }
        mReportedEventId.add(eventId);
        // Example: bring-up at 20000 ms elapsed and now at 20350 gives 350; a result of zero or
        // less is dropped by the helper.
        long timeConsuming = SystemClock.elapsedRealtime() - mPageBringUpTime;
        AdDetailReportHelper.reportAppDetailMonitor(eventId, vivoAdModel.appInfo.appPackage, mDownloadSrc, mUrl, mDownloadFrom, mAdTemplate.getAdStyle(), false,
                false, timeConsuming, errorCode, errorMsg);
    }
}
