/*
 * Sends incentive-video tracking events and fills in ad monitor URLs. Each report method returns
 * early on a null model and builds a base map with getCommonReportParams from the ad request info.
 * It then adds event-specific fields and sends the same map and event ID both to
 * DataReportUtil.reportTraceImmediate and to NovelReaderUtils.reportToCashTask. markReported keeps
 * a set of seen strings on the one instance reached through the holder. The static
 * reportMonitorUrls picks matching monitor URLs of an AdObject, substitutes placeholders and the
 * given params, signs some of them and uploads each through StrictUploader.
 */
package com.vivo.vreader.novel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;
import com.vivo.vreader.common.seckeysdk.security.SecuritySdk;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.common.utils.TimeSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 视频激励上报工具类
 */
public class IncentiveVideoReportUtils {
    private static final String TAG = "IncentiveVideoReportUtils";

    /**
     * 已上报的链接，用于去重
     */
    public Set<String> reportedUrls = new HashSet<>();
    private Set<String> reportedRequestUrls = new HashSet<>();

    /**
     * Private, so the holder's instance is the only one, and reportedUrls dedupes only within that
     * instance.
     */
    private IncentiveVideoReportUtils() {

    }

    public static class IncentiveVideoReportUtilsHolder {
        /**
         * Built when the holder class is first initialized. The JVM does this once and
         * thread-safely, on first access to instance.
         */
        public static final IncentiveVideoReportUtils instance = new IncentiveVideoReportUtils();
    }

    /**
     * 去重
     *
     * @return true:需要上报，false：已经上报，不再需要上报
     */
    public boolean markReported(String url) {
        // A null url is a valid HashSet element, so it is reported once like any other string.
        // Entries are never removed, so a url reported once stays suppressed for the life of the
        // instance.
        if (!reportedUrls.contains(url)) {
            reportedUrls.add(url);
            return true;
        }
        return false;
    }

    /**
     * 视频激励前端业务上报: 关闭弹窗曝光
     */
    public void reportCloseDialogExposure(AdVideoModel adVideoModel) {
        VivoLog.info(TAG, "reportCloseDialogExposure");
        if (adVideoModel == null) {
            return;
        }
        // With a null adInfo the map is empty, yet the event is still sent to both sinks.
        Map<String, String> commonParams = getCommonReportParams(adVideoModel.adInfo, true);
        DataReportUtil.reportTraceImmediate("025|011|02|216", 1, commonParams);
        NovelReaderUtils.reportToCashTask("025|011|02|216", commonParams);
    }


    /**
     * 视频激励前端业务上报: 视频播放进度
     */
    public void reportVideoPlayProgress(String duration, boolean isPlay, AdVideoModel adVideoModel) {
        VivoLog.info(TAG, "reportVideoPlayProgress");
        if (adVideoModel == null) {
            return;
        }
        // The map is new on each call, so the extra keys added below do not leak into other
        // events. Example: isPlay true with duration "15" sends duration=15 and status=1, plus the
        // model's totduration.
        Map<String, String> commonParams = getCommonReportParams(adVideoModel.adInfo, true);
        commonParams.put("duration", duration);
        commonParams.put("totduration", adVideoModel.totalDuration);
        commonParams.put("status", isPlay ? "1" : "0");
        DataReportUtil.reportTraceImmediate("025|013|02|216", 1, commonParams);
        NovelReaderUtils.reportToCashTask("025|013|02|216", commonParams);
    }


    /**
     * 视频激励前端业务上报: 真正关闭
     */
    public void reportRealClose(AdVideoModel adVideoModel) {
        VivoLog.info(TAG, "reportRealClose");
        if (adVideoModel == null) {
            return;
        }
        Map<String, String> commonParams = getCommonReportParams(adVideoModel.adInfo, true);
        DataReportUtil.reportTraceImmediate("025|012|01|216", 1, commonParams);
        NovelReaderUtils.reportToCashTask("025|012|01|216", commonParams);
    }

    /**
     * 视频激励前端业务上报: 奖励发放
     */
    public void reportRewardsGiveOut(AdVideoModel adVideoModel) {
        VivoLog.info(TAG, "reportRewardsGiveOut");
        if (adVideoModel == null) {
            return;
        }
        Map<String, String> commonParams = getCommonReportParams(adVideoModel.adInfo, true);
        DataReportUtil.reportTraceImmediate("025|015|02|216", 1, commonParams);
        NovelReaderUtils.reportToCashTask("025|015|02|216", commonParams);
    }

    /**
     * 视频激励前端业务上报:短视频广告曝光上报
     */
    public void reportVideoExposure(AdObject adObject, AdVideoModel adVideoModel, String videoId, String cpName) {
        VivoLog.info(TAG, "reportVideoExposure");
        if (adObject == null || adVideoModel == null) {
            return;
        }
        // hasPrefix false stores the ticket under materialids rather than materialid.
        Map<String, String> commonParams = new HashMap<>(getCommonReportParams(adVideoModel.adInfo, false));
        commonParams.put("time", String.valueOf(adObject.timestamp));
        // Download ads are category 2, all others 1.
        commonParams.put("category", adObject.isTypeOfDownloadAd() ? "2" : "1");
        commonParams.put("sub2", "0");
        commonParams.put("u", DeviceInfo.getInstance().getDeviceId());
        commonParams.put("location", AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", ""));
        // videoID is left out entirely when empty. The detail variant instead sends expomutual as
        // an empty string.
        if (!TextUtils.isEmpty(videoId))
            commonParams.put("videoID", videoId);
        // String.valueOf turns a null cpName into the text "null" instead of leaving the key out.
        commonParams.put("cp_name", String.valueOf(cpName));
        DataReportUtil.reportTraceImmediate("001|002|02|216", 1, commonParams);
        NovelReaderUtils.reportToCashTask("001|002|02|216", commonParams);
    }

    /**
     * Sends the same base fields as reportVideoExposure under the same event ID. Instead of
     * videoID and cp_name, it sends the video ID as expomutual and adds scene, bookID and
     * flowFrom.
     */
    public void reportVideoExposureDetail(AdObject adObject, AdVideoModel adVideoModel, String videoId, String bookId, int resourceType, int flowFrom) {
        VivoLog.info(TAG, "reportVideoExposure");
        if (adObject == null || adVideoModel == null) {
            return;
        }
        Map<String, String> commonParams = new HashMap<>(getCommonReportParams(adVideoModel.adInfo, false));
        commonParams.put("time", String.valueOf(adObject.timestamp));
        commonParams.put("category", adObject.isTypeOfDownloadAd() ? "2" : "1");
        commonParams.put("sub2", "0");
        commonParams.put("u", DeviceInfo.getInstance().getDeviceId());
        commonParams.put("location", AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", ""));
        commonParams.put("expomutual", TextUtils.isEmpty(videoId) ? "" : videoId);
        // A resourceType of 0 is sent as an empty scene; for example, 5 is sent as "5".
        commonParams.put("scene", resourceType == 0 ? "" : String.valueOf(resourceType));
        if (!TextUtils.isEmpty(bookId))
            commonParams.put("bookID", bookId);


        commonParams.put("flowFrom", String.valueOf(flowFrom));
        DataReportUtil.reportTraceImmediate("001|002|02|216", 1, commonParams);
        NovelReaderUtils.reportToCashTask("001|002|02|216", commonParams);
    }

    /**
     * 获取上报参数
     */
    public static Map<String, String> getCommonReportParams(AdRequestInfo adRequestInfo, boolean hasPrefix) {
        VivoLog.info(TAG, "getCommonReportParams");

        // A new mutable map per call, so callers may add keys. It is returned empty when the
        // request info is null.
        HashMap<String, String> reportParams = new HashMap<>();
        if (adRequestInfo == null) {
            return reportParams;
        }
        reportParams.put("id", adRequestInfo.adId);
        reportParams.put("positionid", adRequestInfo.positionId);
        reportParams.put("token", adRequestInfo.token);

        String channelTicket = adRequestInfo.channelTicket;
        if (channelTicket == null) {
            channelTicket = "";
        }
        // hasPrefix only chooses the key name: true gives materialid, false gives materialids. A
        // null ticket becomes an empty string either way.
        if (hasPrefix) {
            reportParams.put("materialid", channelTicket);

        } else {
            reportParams.put("materialids", channelTicket);

        }
        return reportParams;
    }

    /**
     * 上报广告监测链接
     */
    public static void reportMonitorUrls(Context context, int reportType, int actionType, Map<String, String> commonParams, AdObject adObject) {
        // adObject and commonParams are dereferenced without checks, so both must be non-null.
        // Only entries whose type equals reportType, whose level equals actionType and whose url
        // is non-empty are sent.
        for (AdObject.MonitorUrl2 monitorUrl2 : adObject.monitorUrls) {
            if (monitorUrl2.type != reportType) {
                continue;
            }
            if (monitorUrl2.level != actionType) {
                continue;
            }
            if (TextUtils.isEmpty(monitorUrl2.url)) {
                continue;
            }
            String url = monitorUrl2.url;
            String adToken = adObject.prevItemUrl;
            final String bookId = adObject.nextItemUrl;
            // Builds the __CONTENT__ value. Example: prevItemUrl "t1" and nextItemUrl "b9" give
            // "t1,b9". An empty prevItemUrl gives just "b9", and an empty nextItemUrl leaves "t1".
            if (TextUtils.isEmpty(adToken)) {
                adToken = bookId;
            } else {
                if (!TextUtils.isEmpty(bookId)) {
                    adToken += "," + bookId;
                }
            }
            String pullContent = adToken;

            /*
             * __TS__          当前时间戳，单位毫秒
             * __SERVERTS__    服务器时间戳
             * __IP__          ip地址
             * __CONTENT__     ad_token 与 book_id
             * __SHOW_M__      上屏时间差
             */

            String encodeTs = ListenDataManager.getEncodeString(String.valueOf(System.currentTimeMillis()));
            url = url.replace("__TS__", encodeTs);
            // The server-synced clock (TimeSource), or 0 before it was synced with the server.
            long serverTime = TimeSource.INSTANCE.synced ? TimeSource.INSTANCE.now() : 0;
            // Until the server clock is synced, the device clock stands in for __SERVERTS__, so
            // both timestamps then carry device time.
            if (serverTime == 0) {
                serverTime = System.currentTimeMillis();
            }
            String encodeServerTs = ListenDataManager.getEncodeString(String.valueOf(serverTime));
            url = url.replace("__SERVERTS__", encodeServerTs);
            url = url.replace("__IP__", ListenDataManager.getEncodeString(IpUtils.getLocalIp()));
            url = url.replace("__CONTENT__", ListenDataManager.getEncodeString(pullContent));
            url = url.replace("__SHOW_M__", "1"); // 默认为1

            // Each param key is replaced as a plain substring anywhere in the URL, after the fixed
            // placeholders. A key must therefore not also occur in unrelated parts of the URL.
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                url = url.replace(entry.getKey(), entry.getValue());
            }
            // Level was filtered to equal actionType, so signing happens only when actionType is 1
            // or 3. The signature covers the fully substituted URL and is appended after it as
            // &s=.
            if (monitorUrl2.level == 1 || monitorUrl2.level == 3) {
                StringBuilder urlBuilder = new StringBuilder(url);
                String s = SecuritySdk.getSdk().sign(context, url);
                url = urlBuilder.append("&s=").append(s).toString();
            }
            // Each matching entry is uploaded separately, so several entries with the same type
            // and level produce several requests.
            StrictUploader.getInstance().upload(url);
        }
    }

}
