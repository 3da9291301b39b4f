/*
 * Fills placeholder macros in ad tracking URLs and sends the results. Click monitor URLs get the
 * click area, coordinates, source, ad id, scene and full-view values plus a signature, while
 * play-progress, level-2 click and H5 click URLs only get the timestamp and IP. reportAdClick and
 * reportAdPlayProgress pick URLs from a model's monitor list by type and level and send them
 * through sendUrl to the shared reporter. reportTrackingEvents maps a playback stage to a tracking
 * event and uploads that event's URLs through StrictUploader instead.
 */
package com.vivo.ad.adsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder;
import com.vivo.ad.adsdk.model.AdObjectLeague;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUrlUtils;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportUtils {

    public static Set<String> sentUrls = new HashSet<>();

    /**
     * 替换变量参数
     */
    public static String replaceMacros(String url) {

        // The timestamp is the current epoch time in milliseconds, URL-encoded, and the IP comes
        // from the shared config; url must not be null.
        return url.replace("__TS__", AdUrlUtils.urlEncode(String.valueOf(System.currentTimeMillis())))
                .replace("__IP__", AdUrlUtils.urlEncode(AdManagerHolder.AdSdkManager.getConfig().getIp()));
    }

    /**
     * 构建点击的URL.
     *
     * @param clickArea: 点击的位置
     * @param clickXY:   点击的坐标
     * @param source:    广告来源
     * @param adId:      广告ID
     */
    public static String buildClickUrl(Context context, String monitorUrl, String clickArea, int[] clickXY, String source,
                                String adId, int clickType, boolean isFullview, String subPuuid, String materialId) {
        // The click area and coordinates are URL-encoded twice, unlike the other macros, so their
        // reserved characters end up double-escaped.
        if (!TextUtils.isEmpty(clickArea)){
            monitorUrl = monitorUrl.replace("__CLICKAREA__", AdUrlUtils.urlEncode(AdUrlUtils.urlEncode(clickArea)));
        }
        // Coordinates are filled only when both are non-zero; a click at x=0 or y=0 leaves both
        // __X__ and __Y__ untouched.
        if (clickXY != null && clickXY[0] != 0 && clickXY[1] != 0) {
            monitorUrl = monitorUrl.replace("__X__", AdUrlUtils.urlEncode(AdUrlUtils.urlEncode(String.valueOf(clickXY[0]))));
            monitorUrl = monitorUrl.replace("__Y__", AdUrlUtils.urlEncode(AdUrlUtils.urlEncode(String.valueOf(clickXY[1]))));
        }

        String result = monitorUrl.replace("__TS__", AdUrlUtils.urlEncode(String.valueOf(System.currentTimeMillis())))
                .replace("__IP__", AdUrlUtils.urlEncode(AdManagerHolder.AdSdkManager.getConfig().getIp()))
                .replace("__SOURCE__", AdUrlUtils.urlEncode(source));

        // A null ad id leaves __DOCID__ in the URL as it is.
        if (adId != null) {
            result = result.replace("__DOCID__", AdUrlUtils.urlEncode(adId));
        }

        if (result.contains("__SCENE__")) {
            result = result.replace("__SCENE__", AdUrlUtils.urlEncode(String.valueOf(clickType)));
        }

        // The full-view macros are filled only for full-view ads, with __TOPVIEW__ always set to
        // 2.
        if (isFullview) {
            result = result.replace("__TOPVIEW__", AdUrlUtils.urlEncode("2"))
                    .replace("__SUBPUUID__", AdUrlUtils.urlEncode(subPuuid))
                    .replace("__MATERIALID__", AdUrlUtils.urlEncode(materialId));
        }
        // The signature is computed over the fully substituted URL and appended last as parameter
        // s, so any later change to the URL would no longer match it.
        result += "&s=" + AdManagerHolder.AdSdkManager.getConfig().signUrl(context, result);
        return result;
    }

    /**
     * 上报
     */
    public static void sendUrl(String url) {
        // Null or empty URLs are dropped without any log.
        if (!TextUtils.isEmpty(url)) {
            AdManagerHolder.AdSdkManager.getReporter().reportUrl(url);
        }
    }

    /**
     * 上报点击
     *
     * @param vivoAdItem：     具体的模版广告类型
     * @param clickAreaString: 点击的位置
     * @param clickXY：        点击的坐标
     */
    public static void reportAdClick(VivoAdModel vivoAdItem, String clickAreaString, int[] clickXY) {
        // A missing model or monitor list logs an error and sends nothing.
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            AdLog.error("MonitorUrlReport", "reportAdClick err ,vivoAdItem is null");
            return;
        }

        List<VivoAdModel.MonitorUrl> reportUrlList = vivoAdItem.monitorUrls;
        for (VivoAdModel.MonitorUrl reportUrl : reportUrlList) {
            // Only type 3 URLs are sent. Level 1 gets the full click-macro substitution and
            // signing, with scene 0; level 2 only gets the timestamp and IP; any other level is
            // skipped.
            if (reportUrl.type == 3 &&
                    reportUrl.level == 1) {
                if (!TextUtils.isEmpty(reportUrl.url)) {

                    String adClickUrl = ReportUtils.buildClickUrl(AdSdkUtils.getCoreContext(), reportUrl.url,
                            clickAreaString, clickXY, String.valueOf(vivoAdItem.source), vivoAdItem.getAdId(), 0,
                            vivoAdItem.isTopViewAd(), AdManagerHolder.AdSdkManager.getConfig().getSubPuuid(), vivoAdItem.materialids);
                    ReportUtils.sendUrl(adClickUrl);
                    AdLog.info("MonitorUrlReport", "reportAdClick adClickUrl" + adClickUrl);
                }
            } else if (reportUrl.type == 3 &&
                    reportUrl.level == 2) {
                if (!TextUtils.isEmpty(reportUrl.url)) {
                    String adPlayProgressUrl = ReportUtils.replaceMacros(reportUrl.url);
                    ReportUtils.sendUrl(adPlayProgressUrl);
                    AdLog.info("MonitorUrlReport", "reportAdClick MoniUrl" + adPlayProgressUrl);
                }
            }
        }
    }

    /**
     * 上报播放进度
     *
     * @param vivoAdItem：具体的模版广告类型
     */
    public static void reportAdPlayProgress(VivoAdModel vivoAdItem, int type) {
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            AdLog.error("MonitorUrlReport", "reportAdPlayProgress err , vivoAdItem is null");
            return;
        }
        // Types 0 to 4 map to tracking types 5 to 9, for example 2 becomes 7; any other input
        // gives -1 and so matches no URL with a non-negative type.
        int reportType = toTrackingType(type);
        List<VivoAdModel.MonitorUrl> reportUrlList = vivoAdItem.monitorUrls;
        for (VivoAdModel.MonitorUrl reportUrl : reportUrlList) {
            if (reportUrl.type == reportType && reportUrl.level == 2) {
                if (!TextUtils.isEmpty(reportUrl.url)) {
                    String adPlayProgressUrl = ReportUtils.replaceMacros(reportUrl.url);
                    ReportUtils.sendUrl(adPlayProgressUrl);
                    AdLog.info("MonitorUrlReport", "reportAdPlayProgress type: " + reportType + ", adPlayProgressUrl" + adPlayProgressUrl);
                }
            }
        }
    }

    /**
     * 媒体侧跟踪上报
     */
    public static void reportTrackingEvents(List<AdObjectLeague.TrackingListBean> reportList, int process, long videoDurationTime) {

        // reportList and each entry's trackUrls must be non-null. The stages 0 to 4 select events
        // 5 to 9, the same mapping as toTrackingType, and other stages send nothing.
        for (int i = 0; i < reportList.size(); i++) {
            AdObjectLeague.TrackingListBean trackingListBean = reportList.get(i);
            boolean flag = false;
            if (process == 0 && trackingListBean.trackingEvent == 5) {
                flag = true;
            } else if (process == 1 && trackingListBean.trackingEvent == 6) {
                flag = true;
            } else if (process == 2 && trackingListBean.trackingEvent == 7) {
                flag = true;
            } else if (process == 3 && trackingListBean.trackingEvent == 8) {
                flag = true;
            } else if (process == 4 && trackingListBean.trackingEvent == 9) {
                flag = true;
            }
            if (flag) {
                for (int j = 0; j < trackingListBean.trackUrls.size(); j++) {

                    String adTrackingUrl = trackingListBean.trackUrls.get(j);
                    // The IP here is the local IP rather than the config IP. The duration is whole
                    // seconds since videoDurationTime, for example 12,500 ms gives 12, and it is
                    // matched only under the macro spelled with three leading underscores.
                    adTrackingUrl = adTrackingUrl.replace("__TS__", AdUrlUtils.urlEncode(String.valueOf(System.currentTimeMillis())))
                            .replace("__IP__", AdUrlUtils.urlEncode(AdManagerHolder.AdSdkManager.getConfig().getLocalIp()))
                            .replace("___DURATION__", String.valueOf((System.currentTimeMillis() - videoDurationTime) / 1000));
                    // These uploads bypass sendUrl, so the shared reporter never sees them.
                    StrictUploader.getInstance().upload(adTrackingUrl);
                    AdLog.info("MonitorUrlReport", " state：" + process);
                }
            }
        }

    }


    /**
     * Inputs outside 0 to 4 return -1.
     */
    public static int toTrackingType(int type) {
        switch (type) {
            case 0:
                return 5;
            case 1:
                return 6;
            case 2:
                return 7;
            case 3:
                return 8;
            case 4:
                return 9;
        }
        return -1;
    }


    /**
     * Click monitor URLs an H5 page hands over: JSON with a click_monitor_urls array. Each URL
     * gets its macros filled and is sent; invalid JSON is logged and nothing is sent.
     */
    public static void reportH5CpdClick(String extSdkInfo) {
        if (TextUtils.isEmpty(extSdkInfo)) {
            return;
        }
        AdLog.d("MonitorUrlReport", "reportH5CpdClick:" + extSdkInfo);
        try {
            // optJSONArray returns null when the key is missing or is not an array, and the call
            // then ends without sending anything.
            org.json.JSONArray array = new org.json.JSONObject(extSdkInfo).optJSONArray("click_monitor_urls");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                // Empty entries are skipped, so they are neither filled nor sent.
                if (!TextUtils.isEmpty(url)) {
                    sendUrl(replaceMacros(url));
                }
            }
        } catch (org.json.JSONException e) {
            AdLog.d("MonitorUrlReport", "reportH5CpdClick e:" + e);
        }
    }
}
