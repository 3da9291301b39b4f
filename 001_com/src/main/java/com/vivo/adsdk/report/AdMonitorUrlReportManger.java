/*
 * Builds and fires ad monitoring URLs. Each report method walks the ad model's monitorUrls list
 * and picks entries by type and level: reportAdShow type 2, the click methods type 3,
 * reportAdPlayProgress types 5 to 9, downloads type 10. Level 1 (level 3 on the new click
 * platform) URLs go through addParams, which fills placeholder tokens such as __TS__, __IP__,
 * __SOURCE__ and __DOCID__ and appends an "&s=" value from the config; level 2 (or 4) URLs only
 * get timestamp and IP via addParamToThridPart. Each finished URL passes through report, which
 * skips empty ones.
 */
package com.vivo.adsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.JsonUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.UrlUtil;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMonitorUrlReportManger {

    public static final String TAG = "MonitorUrlReport";

    public static final int HOMEPAGE_NOMAL_MODE = 1;

    public static final int HOMEPAGE_NEWS_MODE = 2;

    public static final int LESS_TIME = 1000;

    public static Set<String> AdIncentiveClick = new HashSet<>();

    /**
     * Placeholder tokens in download monitor URLs; addDownLoadParams fills the ad style,
     * reportAdDownloadStart the status and download source.
     */
    public static final String DOWNLOAD_KEY_STATUS = "__STATUS__";

    public static final String DOWNLOAD_KEY_DLD_FROM = "__DLD_FROM__";

    public static final String DOWNLOAD_KEY_AD_STYLE = "__AD_STYLE__";

    public static final String DOWNLOAD_KEY_MODULE_ID = "__MODULE_ID__";

    /**
     * Exposure variant: timestamp in milliseconds and IP are always filled, source and doc id only
     * when non-null, and the top-view trio only for top-view ads, with __TOPVIEW__ fixed to "2".
     * Tokens without a matching argument stay in the URL as written. The "&s=" value is computed
     * from the substituted URL, so it must be appended last.
     */
    public static String addParams(Context context, String url, String source, String docId, boolean isTopViewAd,
                                   String topViewPosId, String materialIds) {
        String newUrl = url;
        newUrl = newUrl.replace("__TS__", UrlUtil.getEncodeString(String.valueOf(System.currentTimeMillis()))).
                replace("__IP__", UrlUtil.getEncodeString(AdSdk.getInstance().getIConfig().getIpAddress()));
        if (source != null) {
            newUrl = newUrl.replace("__SOURCE__", UrlUtil.getEncodeString(source));
        }
        if (docId != null) {
            newUrl = newUrl.replace("__DOCID__", UrlUtil.getEncodeString(docId));
        }

        if (isTopViewAd) {
            newUrl = newUrl.replace("__TOPVIEW__", UrlUtil.getEncodeString("2")).replace("__SUBPUUID__", UrlUtil.getEncodeString(topViewPosId))
                    .replace("__MATERIALID__", UrlUtil.getEncodeString(materialIds));
        }

        newUrl = newUrl + "&s=" + AdSdk.getInstance().getIConfig().getValueForGetRequest(context, newUrl);
        return newUrl;
    }

    /**
     * Click variant: the click area and coordinates are passed through UrlUtil.getEncodeString
     * twice, unlike the other values. Coordinates are substituted only when the array is non-null
     * and both of its first two entries are non-zero, so {0, 480} leaves __X__ and __Y__ as
     * written; an empty array, or a one-element array with a non-zero first entry, throws
     * ArrayIndexOutOfBoundsException. __SCENE__ receives visitorChannelType.
     */
    public static String addParams(Context context, String url, String clickArea, int[] clickPosition, String source, String docId, int visitorChannelType, boolean isTopViewAd,
                                   String topViewPosId, String materialIds) {
        String newUrl = url;
        if (!TextUtils.isEmpty(clickArea)) {
            newUrl = newUrl.replace("__CLICKAREA__", UrlUtil.getEncodeString(UrlUtil.getEncodeString(clickArea)));
        }
        if (null != clickPosition && clickPosition[0] != 0 && clickPosition[1] != 0) {
            newUrl = newUrl.replace("__X__", UrlUtil.getEncodeString(UrlUtil.getEncodeString(String.valueOf(clickPosition[0]))));
            newUrl = newUrl.replace("__Y__", UrlUtil.getEncodeString(UrlUtil.getEncodeString(String.valueOf(clickPosition[1]))));
        }
        newUrl = newUrl.replace("__TS__", UrlUtil.getEncodeString(String.valueOf(System.currentTimeMillis()))).
                replace("__IP__", UrlUtil.getEncodeString(AdSdk.getInstance().getIConfig().getIpAddress()));
        if (source != null) {
            newUrl = newUrl.replace("__SOURCE__", UrlUtil.getEncodeString(source));
        }
        if (docId != null) {
            newUrl = newUrl.replace("__DOCID__", UrlUtil.getEncodeString(docId));
        }
        if (newUrl.contains("__SCENE__")) {
            newUrl = newUrl.replace("__SCENE__", UrlUtil.getEncodeString(String.valueOf(visitorChannelType)));
        }
        if (isTopViewAd) {
            newUrl = newUrl.replace("__TOPVIEW__", UrlUtil.getEncodeString("2")).replace("__SUBPUUID__", UrlUtil.getEncodeString(topViewPosId))
                    .replace("__MATERIALID__", UrlUtil.getEncodeString(materialIds));
        }
        newUrl = newUrl + "&s=" + AdSdk.getInstance().getIConfig().getValueForGetRequest(context, newUrl);
        return newUrl;
    }

    /**
     * Same as the click variant above, but without the top-view placeholders, which stay as
     * written.
     */
    public static String addParams(Context context, String url, String clickArea, int[] clickPosition, String source, String docId, int visitorChannelType,
                                   String topViewPosId, String materialIds) {
        String newUrl = url;
        if (!TextUtils.isEmpty(clickArea)) {
            newUrl = newUrl.replace("__CLICKAREA__", UrlUtil.getEncodeString(UrlUtil.getEncodeString(clickArea)));
        }
        if (null != clickPosition && clickPosition[0] != 0 && clickPosition[1] != 0) {
            newUrl = newUrl.replace("__X__", UrlUtil.getEncodeString(UrlUtil.getEncodeString(String.valueOf(clickPosition[0]))));
            newUrl = newUrl.replace("__Y__", UrlUtil.getEncodeString(UrlUtil.getEncodeString(String.valueOf(clickPosition[1]))));
        }
        newUrl = newUrl.replace("__TS__", UrlUtil.getEncodeString(String.valueOf(System.currentTimeMillis()))).
                replace("__IP__", UrlUtil.getEncodeString(AdSdk.getInstance().getIConfig().getIpAddress()));
        if (source != null) {
            newUrl = newUrl.replace("__SOURCE__", UrlUtil.getEncodeString(source));
        }
        if (docId != null) {
            newUrl = newUrl.replace("__DOCID__", UrlUtil.getEncodeString(docId));
        }
        if (newUrl.contains("__SCENE__")) {
            newUrl = newUrl.replace("__SCENE__", UrlUtil.getEncodeString(String.valueOf(visitorChannelType)));
        }
        newUrl = newUrl + "&s=" + AdSdk.getInstance().getIConfig().getValueForGetRequest(context, newUrl);
        return newUrl;
    }

    /**
     * 替换第三方监测链接中的时间戳和IP
     */
    public static String addParamToThridPart(String url) {
        String newUrl = url;
        // No "&s=" value is appended here, unlike addParams.
        newUrl = newUrl.replace("__TS__", UrlUtil.getEncodeString(String.valueOf(System.currentTimeMillis()))).
                replace("__IP__", UrlUtil.getEncodeString(AdSdk.getInstance().getIConfig().getIpAddress()));
        return newUrl;
    }

    /**
     * Fills only __AD_STYLE__; a null model returns the URL unchanged, and the status and source
     * tokens are left for reportAdDownloadStart.
     */
    public static String addDownLoadParams(VivoAdModel vivoAdItem, String url) {
        String newUrl = url;
        if (vivoAdItem != null) {
            newUrl = newUrl.replace(DOWNLOAD_KEY_AD_STYLE, UrlUtil.getEncodeString(vivoAdItem.adStyle));
        }
        return newUrl;
    }

    public static void report(String url) {
        // Null or empty URLs are dropped silently.
        if (!TextUtils.isEmpty(url)) {
            AdSdk.getInstance().getAnalyticsUtil().reportMonitorUrl(url);
        }
    }

    /**
     * 获取下载请求监测链接(type=10,level=1)
     */
    public static String getAdDownloadUrl(VivoAdModel vivoAdItem) {
        String url = "";
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            LogUtils.e(TAG, "getAdDownloadUrl err , vivoAdItem is null");
            return url;
        }
        List<VivoAdModel.MonitorUrl> monitorUrls = vivoAdItem.monitorUrls;
        // The loop does not stop at the first match, so when several non-empty type 10, level 1
        // entries exist the last one wins; with none the result is an empty string.
        for (VivoAdModel.MonitorUrl monitorUrl : monitorUrls) {
            if (monitorUrl.type == 10 && monitorUrl.level == 1) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    url = addDownLoadParams(vivoAdItem, monitorUrl.url);
                    LogUtils.d(TAG, "getAdDownloadUrl" + url);
                }
            }
        }
        return url;
    }

    /**
     * 上报广告曝光信息 type=2,level=1 上报广告曝光上报信息
     * type=2,level=2 上报曝第三方曝光监测
     */
    public static void reportAdShow(VivoAdModel vivoAdItem) {
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            LogUtils.e(TAG, "reportAdShow err ,vivoAdItem is null");
            return;
        }
        List<VivoAdModel.MonitorUrl> monitorUrls = vivoAdItem.monitorUrls;
        String source = String.valueOf(vivoAdItem.source);
        String docId = vivoAdItem.getAdId();
        // Every matching entry is reported, not just the first: level 1 gets addParams with
        // source, doc id and the config's top-view position id, level 2 only timestamp and IP;
        // other types and levels are ignored.
        for (VivoAdModel.MonitorUrl monitorUrl : monitorUrls) {
            if (monitorUrl.type == 2 && monitorUrl.level == 1) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    String adShowUrl = addParams(AdSdk.getContext(), monitorUrl.url, source, docId, vivoAdItem.isTopViewAd(),
                            AdSdk.getInstance().getIConfig().getTopViewAdPositionId(), vivoAdItem.materialids);
                    report(adShowUrl);
                    LogUtils.d(TAG, "reportAdShow adShowUrl" + adShowUrl);
                }
            } else if (monitorUrl.type == 2 && monitorUrl.level == 2) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    String monitUrl = addParamToThridPart(monitorUrl.url);
                    report(monitUrl);
                    LogUtils.d(TAG, "reportAdShow MoniUrl" + monitUrl);
                }
            }
        }
    }

    /**
     * 上报广告点击信息 type=3,level=1 广告点击上报信息
     * type=3,level=2 第三方上报点击监测
     */
    public static void reportAdClick(VivoAdModel vivoAdItem, String clickArea, int[] clickPosition) {
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            LogUtils.e(TAG, "reportAdClick err ,vivoAdItem is null");
            return;
        }
        List<VivoAdModel.MonitorUrl> monitorUrls = vivoAdItem.monitorUrls;
        // Level 1 entries get addParams with the click area and position, level 2 entries only
        // timestamp and IP.
        for (VivoAdModel.MonitorUrl monitorUrl : monitorUrls) {
            if (monitorUrl.type == 3 && monitorUrl.level == 1) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    // visitorChannelType is fixed at 0 here, so any __SCENE__ token in these URLs
                    // becomes "0".
                    String adClickUrl = addParams(AdSdk.getContext(), monitorUrl.url, clickArea, clickPosition, String.valueOf(vivoAdItem.source),
                            vivoAdItem.getAdId(), 0, vivoAdItem.isTopViewAd(), AdSdk.getInstance().getIConfig().getTopViewAdPositionId(), vivoAdItem.materialids);
                    report(adClickUrl);
                    LogUtils.d(TAG, "reportAdClick adClickUrl" + adClickUrl);
                }
            } else if (monitorUrl.type == 3 && monitorUrl.level == 2) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    String monitUrl = addParamToThridPart(monitorUrl.url);
                    report(monitUrl);
                    LogUtils.d(TAG, "reportAdClick MoniUrl" + monitUrl);
                }
            }
        }
    }

    /**
     * 上报广告点击信息 type=3,level=3 广告点击上报信息
     * type=3,level=4 第三方上报点击监测
     */
    public static void reportAdClickNewPlatform(VivoAdModel vivoAdItem, String clickArea, int[] clickPosition, int visitorChannelType) {
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            LogUtils.e(TAG, "reportAdClickNewPlatform err, vivoAdItem is null");
            return;
        }
        List<VivoAdModel.MonitorUrl> monitorUrls = vivoAdItem.monitorUrls;
        for (VivoAdModel.MonitorUrl monitorUrl : monitorUrls) {
            // Uses levels 3 and 4 in place of 1 and 2 and passes the caller's channel type through
            // to __SCENE__.
            if (monitorUrl.type == 3 && monitorUrl.level == 3) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    String adClickUrl = addParams(AdSdk.getContext(), monitorUrl.url, clickArea, clickPosition, String.valueOf(vivoAdItem.source),
                            vivoAdItem.getAdId(), visitorChannelType, vivoAdItem.isTopViewAd(), AdSdk.getInstance().getIConfig().getTopViewAdPositionId(), vivoAdItem.materialids);
                    report(adClickUrl);
                    LogUtils.d(TAG, "reportAdClickNewPlatform adClickUrl" + adClickUrl);
                }
            } else if (monitorUrl.type == 3 && monitorUrl.level == 4) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    String monitUrl = addParamToThridPart(monitorUrl.url);
                    report(monitUrl);
                    LogUtils.d(TAG, "reportAdClickNewPlatform MoniUrl" + monitUrl);
                }
            }
        }
    }

    /**
     * 上报广告视频播放进度信息 type由播放状态转换(5~9),level=2 视频播放进度上报信息
     */
    public static void reportAdPlayProgress(VivoAdModel vivoAdItem, int playState) {
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            LogUtils.e(TAG, "reportAdPlayProgress err , vivoAdItem is null");
            return;
        }
        // A state outside 0 to 4 maps to -1, which matches only an entry whose type is -1; only
        // level 2 entries are used, and they get timestamp and IP alone.
        int reportType = convertPlayStateToReportType(playState);
        List<VivoAdModel.MonitorUrl> monitorUrls = vivoAdItem.monitorUrls;
        for (VivoAdModel.MonitorUrl monitorUrl : monitorUrls) {
            if (monitorUrl.type == reportType && monitorUrl.level == 2) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    String adPlayProgressUrl = addParamToThridPart(monitorUrl.url);
                    report(adPlayProgressUrl);
                    LogUtils.d(TAG, "reportAdPlayProgress type: " + reportType + ", adPlayProgressUrl" + adPlayProgressUrl);
                }
            }
        }
    }

    /**
     * 上报广告下载开始信息
     */
    public static void reportAdDownloadStart(VivoAdModel vivoAdItem, String from) {
        if (vivoAdItem == null || vivoAdItem.monitorUrls == null) {
            LogUtils.e(TAG, "reportAdDownloadStart err , vivoAdItem is null");
            return;
        }

        String url = getAdDownloadUrl(vivoAdItem);
        if (!TextUtils.isEmpty(url)) {
            // __STATUS__ is set to "1" for a start. The source token and the "&s=" value are added
            // only when from is non-empty; otherwise the URL is reported without "&s=" and with
            // __DLD_FROM__ left in place.
            url = url.replace(DOWNLOAD_KEY_STATUS, UrlUtil.getEncodeString(String.valueOf(1)));
            if (!TextUtils.isEmpty(from)) {
                url = url.replace(DOWNLOAD_KEY_DLD_FROM, UrlUtil.getEncodeString(from));
                url = url + "&s=" + AdSdk.getInstance().getIConfig().getValueForGetRequest(AdSdk.getContext(), url);
            }
            report(url);
        }
    }

    /**
     * Reads the click_monitor_urls array from a JSON string and passes all of its entries in one
     * call to the H5 monitor reporter. Empty input or a missing key reports nothing; malformed
     * JSON, or a key whose value is not an array, makes the org.json calls throw JSONException,
     * which is logged, and nothing is reported.
     */
    public static void reportH5CpdClick(String extSdkInfo) {
        if(TextUtils.isEmpty(extSdkInfo)) {
            return;
        }
        LogUtils.d(TAG, "reportH5CpdClick:" + extSdkInfo);
        try {
            JSONObject json = new JSONObject(extSdkInfo);
            if(!json.has("click_monitor_urls")) {
                return;
            }
            JSONArray array = json.getJSONArray("click_monitor_urls");
            if(null == array) {
                return;
            }

            // Entries are read by index through JsonUtils.getString, so clickUrls keeps the array
            // order.
            String[] clickUrls = new String[array.length()];
            for(int i = 0; i < array.length(); i++) {
                clickUrls[i] = JsonUtils.getString(array, i);
            }

            AdSdk.getInstance().getAnalyticsUtil().reportH5CpcMonitorUrl(clickUrls);

        } catch (JSONException e) {
            LogUtils.d(TAG, "reportH5CpdClick e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Maps play states 0 to 4 onto monitor types 5 to 9, i.e. type = state + 5, so state 2 gives
     * 7; any other state gives -1.
     */
    public static int convertPlayStateToReportType(int playState) {
        int adPlayStateType = -1;
        switch (playState) {
            case 0:
                adPlayStateType = 5;
                break;
            case 1:
                adPlayStateType = 6;
                break;
            case 2:
                adPlayStateType = 7;
                break;
            case 3:
                adPlayStateType = 8;
                break;
            case 4:
                adPlayStateType = 9;
                break;
        }
        return adPlayStateType;
    }

}
