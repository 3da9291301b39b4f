/*
 * Serializable download request bundling app details, report data and ad tracking values. One
 * factory builds it from a page's JsDownloadInfo and reuses that object's AppInfo and
 * AdReportInfo. The other builds it from an ad model and creates a fresh AppInfo from the ad's app
 * data. mFromScene and mDlFrom hold caller-given codes, except that the JS factory always sets
 * mDlFrom to DLFROM_DETAIL_BOTTOM.
 */
package com.vivo.adsdk.vivo.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.adsdk.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

@Keep
public class AdDownloadInfo implements Serializable {

    public static final String KEY_AD_DOWNLOAD = "vivo_adsdk_download_key";

    public static final String KEY_AD_DOWNLOAD_APPID = "vivo_adsdk_download_appid";
    public static final String KEY_AD_DOWNLOAD_SRC = "vivo_adsdk_download_src";

    public static final int SCENE_FEED = 1;
    public static final int SCENE_KERNEL_PASTER = 3;
    public static final int SCENE_QUICKAPP = 4;
    public static final int SCENE_CUSTOM_H5 = 102;

    public static final String DLFROM_BUTTON = "1";
    public static final String DLFROM_LIST_VIDEO = "3";
    public static final String DLFROM_DETAIL_VIDEO = "4";
    public static final String DLFROM_DETAIL_BOTTOM = "5";
    public static final String DLFROM_H5 = "6";
    public static final String DLFROM_SMALL_VIEDO_A = "7";
    public static final String DLFROM_SMALL_VIDEO_B = "8";
    public static final String DLFROM_APPSTORE = "9";
    public static final String DLFROM_LIST = "100";
    public static final String FROM_INCENTIVE_VIDEO_BANNER_BUTTON = "10";
    public static final String FROM_INCENTIVE_VIDEO_ENDINGCARD_BUTTON = "11";

    public static final int CPD_TYPE_1 = 1;
    public static final int CPD_TYPE_2 = 2;

    public AppInfo mAppInfo;
    public AdReportInfo mReportInfo;

    public String mChannelTicket;
    public String mDeepLink;
    public String encryptParam;
    public int source;
    public String mUuid;
    public String mAdStyle;
    public String mToken;
    public String mPositionId;
    public int mFromScene;   //feed 前贴分别算一种场景
    public String mDlFrom; //下载类型
    public String mThirdStParam = ""; //第三方检测参数
    public String materialids;
    public List<VivoAdModel.MonitorUrl> monitorUrls; // 监测链接信息

    /**
     * Being transient, this flag is not serialized and reads back as false after deserialization.
     */
    public transient boolean mIsClickFromButton = false;       //标志位，是否是通过button点击进的

    /**
     * jsInfo must not be null. AppInfo and AdReportInfo are shared with jsInfo, not copied, so
     * later changes show in both objects. thirdStParam replaces the empty default even when it is
     * null.
     */
    public static AdDownloadInfo transforInfo(JsDownloadInfo jsInfo, int scene, String ids, String thirdStParam, boolean isClickFromButton) {
        AdDownloadInfo adDownloadInfo = new AdDownloadInfo();
        adDownloadInfo.mReportInfo = jsInfo.reportInfo;
        adDownloadInfo.mAppInfo = jsInfo.appInfo;
        adDownloadInfo.mDlFrom = DLFROM_DETAIL_BOTTOM;
        adDownloadInfo.mFromScene = scene;
        adDownloadInfo.materialids = ids;
        adDownloadInfo.mThirdStParam = thirdStParam;
        adDownloadInfo.mIsClickFromButton = isClickFromButton;
        return adDownloadInfo;
    }

    /**
     * Returns null when vivoAd or its appInfo is null. Example: empty materialids plus a video
     * with id v1 gives materialids v1. The deep link URL is copied only when a deepLink object
     * exists.
     */
    public static AdDownloadInfo transforInfo(VivoAdModel vivoAd, int scene, String from, boolean isClickFromButton) {
        if (vivoAd == null) return null;

        AdDownloadInfo downloadInfo = new AdDownloadInfo();
        downloadInfo.source = JsonUtils.getInt(vivoAd.source);
        downloadInfo.mFromScene = scene;
        downloadInfo.mIsClickFromButton = isClickFromButton;
        downloadInfo.mDlFrom = from;
        downloadInfo.materialids = vivoAd.materialids;
        downloadInfo.monitorUrls = vivoAd.monitorUrls;
        if (TextUtils.isEmpty(downloadInfo.materialids) && vivoAd.video != null) {  //材料id为空时取自videoId
            downloadInfo.materialids = vivoAd.video.videoId;
        }
        VivoAdAppInfo adApp = vivoAd.appInfo;
        // When appInfo is missing, the fields already set above are discarded along with the
        // object.
        if (adApp == null) return null;
        if (vivoAd.deepLink != null) {
            downloadInfo.mDeepLink = vivoAd.deepLink.url;
        }
        if (vivoAd.appInfo != null) {
            downloadInfo.mChannelTicket = vivoAd.appInfo.channelTicket;
            downloadInfo.encryptParam = vivoAd.appInfo.encryptParam;
        }
        downloadInfo.mUuid = vivoAd.getAdId();
        downloadInfo.mAdStyle = vivoAd.adStyle;
        downloadInfo.mToken = vivoAd.token;
        downloadInfo.mPositionId = vivoAd.positionId;
        downloadInfo.mThirdStParam = adApp.thirdStParam;
        // Titles take the app name, size comes from getSize(), and the rest is copied field by
        // field.
        downloadInfo.mAppInfo = new AppInfo();
        downloadInfo.mAppInfo.download_url = adApp.downloadUrl;
        downloadInfo.mAppInfo.version_name = adApp.name;
        downloadInfo.mAppInfo.package_name = adApp.appPackage;
        downloadInfo.mAppInfo.version_code = adApp.versionCode;
        downloadInfo.mAppInfo.title_zh = adApp.name;
        downloadInfo.mAppInfo.title_en = adApp.name;
        downloadInfo.mAppInfo.icon_url = adApp.iconUrl;
        downloadInfo.mAppInfo.download_count = adApp.downloadCount;
        downloadInfo.mAppInfo.size = adApp.getSize();
        downloadInfo.mAppInfo.id = adApp.id;
        return downloadInfo;
    }

}
