/*
 * Reports ad playback progress as one of five states, 0 to 4, derived from the watch progress.
 * Each report goes out as an immediate event and through tracking URLs. Static fields shared by
 * every call remember the last state, time and video. They drop repeats within 10 seconds and make
 * sure state 0 goes out before any higher state for each video.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.text.TextUtils;

import com.vivo.ad.adsdk.report.ReportUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

import java.util.HashMap;
import java.util.List;

public class AdReportUtils {

    /**
     * Last state actually sent, compared with the new state to detect repeats.
     */
    public static int reportState;
    /**
     * Time of the last call that was either sent or suppressed as too fast.
     */
    public static long lastReportTime;
    public static String lastVideoId;//最后一个上报的视频id
    public static boolean zeroStateReported;//0的上报只发生一次

    public static void reportAdPlayProgress(AdObject adObject, int watchProgress, long startTime){
        long nowTime = System.currentTimeMillis();
        // watchProgress is scaled by 10 and bucketed: 23 gives 230 and state 0, 24 gives 240 and
        // state 1, 50 gives 500 and state 2, 97 gives 970 and state 3, and 98 or more gives state
        // 4.
        int progress = watchProgress * 10;
        int toReportState;
        if(progress<=230){
            toReportState = 0;
        } else if(progress<=480){
            toReportState = 1;
        } else if(progress<=730){
            toReportState = 2;
        } else if(progress<=970){
            toReportState = 3;
        } else toReportState = 4;
        VivoLog.info("AdReportUtils", "try to report!state:" + toReportState);
        // A call within 10 seconds of the previous one, for the same video and state, is dropped.
        // The time is still refreshed, so a steady stream of such calls keeps the window open, and
        // the state repeats only after a 10-second gap between calls.
        boolean isTooFast = nowTime - lastReportTime < 10000 &&
                toReportState == reportState &&
                TextUtils.equals(adObject.adVideo.videoId, lastVideoId);
        if (isTooFast){
            lastReportTime = nowTime;
            return;
        }
        // State 0 is always sent before any higher state. The flag is reset when the video
        // changes.
        if (!TextUtils.equals(adObject.adVideo.videoId, lastVideoId)) {
            zeroStateReported = false;
        }
        if (toReportState == 0){
            zeroStateReported = true;
            VivoLog.info("AdReportUtils", "report ad ! state 0 reported!");
        } else {
            // When a video's first report lands at a higher state, a state-0 event is sent first
            // with the same startTime. That extra report goes only through reportVideoAdPlay, not
            // through the tracking URLs below.
            if (!zeroStateReported){
                VivoLog.info("AdReportUtils", "report ad ! add state 0!");
                reportVideoAdPlay(startTime,0,adObject);
                zeroStateReported = true;
            }
        }
        VivoLog.info("AdReportUtils", "report ad !state:" + toReportState);
        // The fields are updated before anything is sent, so the early return on a null monitor
        // list still leaves this state recorded as reported.
        lastReportTime = nowTime;
        reportState = toReportState;
        lastVideoId = adObject.adVideo.videoId;
        reportVideoAdPlay(startTime,toReportState,adObject);
        // League ads pass every state, including 0, to their tracking list. Other ads send monitor
        // URLs only for states 1 to 4, choosing entries whose type matches the state's tracking
        // type and whose level is 2, with macros replaced first.
        if (adObject.mIsLeague) {
            ReportUtils.reportTrackingEvents(adObject.mAdObjectLeague.trackingList, toReportState, startTime);
        } else if (toReportState != 0) {
            List<AdObject.MonitorUrl2> monitorUrl2List = adObject.monitorUrls;
            if (monitorUrl2List == null) {
                VivoLog.error("AdReportUtils", "reportAdPlayProgress err , monitorUrls is null");
                return;
            }
            int targetType = ReportUtils.toTrackingType(toReportState);
            for (AdObject.MonitorUrl2 urlItem : monitorUrl2List) {
                if (urlItem.type == targetType && urlItem.level == 2) {
                    if (!TextUtils.isEmpty(urlItem.url)) {
                        String adPlayProgressUrl = ReportUtils.replaceMacros(urlItem.url);
                        ReportUtils.sendUrl(adPlayProgressUrl);
                        VivoLog.debug("AdReportUtils", "reportAdPlayProgress type: " +
                                targetType + ", adPlayProgressUrl" + adPlayProgressUrl);
                    }
                }
            }
        }
    }

    /**
     * Builds the playback event: duration is the milliseconds from startTime to now, category is 2
     * for download ads and 1 otherwise, and location falls back to an empty string when none is
     * stored.
     */
    public static void reportVideoAdPlay(long startTime, int state, AdObject adObject) {
        VivoLog.debug("reportVideoAdPlay", "state: " + state);
        HashMap<String, String> map = new HashMap<>();
        map.put("u", DeviceInfo.getInstance().getUuid());
        map.put("token", adObject.token);
        map.put("time", String.valueOf(adObject.timestamp));
        map.put("status", String.valueOf(state));
        map.put("positionid", adObject.positionId);
        map.put("playway", "1");
        map.put("materialids", adObject.adVideo.videoId); // 物料ID需要改成视频ID
        map.put("location", AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", ""));
        map.put("id", adObject.adUuid);
        map.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        map.put("category", String.valueOf(adObject.isTypeOfDownloadAd() ? 2 : 1));
        NovelReaderUtils.reportEventImmediate("001|009|05|216", map);
    }

}
