/*
 * Holds the parameters a download needs and converts two sources into it: a page's JsDownloadInfo
 * and a parsed VivoAdModel. The DLFROM_ and FROM_ strings record where a download started and go
 * into mDlFrom. The class is Serializable, and mIsClickFromButton is transient.
 */
package com.vivo.ad.adsdk.vivo.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.ad.adsdk.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 下载所需参数描述类
 *
 */
@Keep
public class AdDownloadInfo implements Serializable {
    public static final String KEY_AD_DOWNLOAD = "vivo_adsdk_download_key";
    public static final String KEY_AD_DOWNLOAD_SRC = "vivo_adsdk_download_src";
    public static final String KEY_AD_DOWNLOAD_APPID = "vivo_adsdk_download_appid";

    // 下载来源
    public static final String DLFROM_BUTTON = "1";// 下载按钮
    public static final String DLFROM_LIST_VIDEO = "3";// 列表平铺视频
    public static final String DLFROM_DETAIL_VIDEO = "4";// 详情页视频
    public static final String DLFROM_DETAIL_BOTTOM = "5";// 详情页底部下载按钮
    public static final String DLFROM_H5 = "6";// 落地页
    public static final String DLFROM_LIST = "100";// 列表页平铺

    public static final String DLFROM_SMALL_VIEDO_A = "7";// 小视频A
    public static final String DLFROM_SMALL_VIDEO_B = "8";// 小视频B
    public static final String DLFROM_APPSTORE = "9";// 应用商店

    public static final String FROM_INCENTIVE_VIDEO_BANNER_BUTTON = "10";   //激励视频贴片按钮
    public static final String FROM_INCENTIVE_VIDEO_ENDINGCARD_BUTTON = "11";//激励视频详情页按钮
    public static final String FROM_INCENTIVE_VIDEO_AUTO = "12";//激励视频自动下载


    // CPD广告推荐位ID

    public static final int CPD_TYPE_1 = 1;
    public static final int CPD_TYPE_2 = 2;
    public static final int SCENE_FEED = 1;
    public static final int SCENE_KERNEL_PASTER = 3;
    public static final int SCENE_QUICKAPP = 4;
    public static final int SCENE_CUSTOM_H5 = 102;

    public String mDeepLink; // 应用的深度链接
    public String mDlFrom;
    public AppInfo mAppInfo;
    public String mAdStyle; // 广告内部类型
    public AdReportInfo mReportInfo;// 上报参数
    public String mToken;
    public String mUuid; // 广告唯一id
    public String mPositionId; // 广告位id
    /**
     * Starts empty, but the model-based converter overwrites it with appInfo.thirdStParam as is,
     * which may be null. That converter does not use the getter that maps null to an empty string.
     */
    public String mThirdStParam = "";
    /**
     * Transient, so a deserialized copy reads false whatever value was set before.
     */
    public transient boolean mIsClickFromButton = false;
    public List<VivoAdModel.MonitorUrl> monitorUrls;

    public String materialids;//材料id
    public String mChannelTicket;

    public int mFromScene;

    public int source;

    public String encryptParam;

    /**
     * Shares the request's report and app info objects by reference, so later changes to either
     * show here. The download source is fixed to DLFROM_DETAIL_BOTTOM ("5"), and from sets only
     * the scene. Deep link, token, uuid and position stay null. A null jsDownloadInfo throws on
     * its first field read.
     */
    public static AdDownloadInfo transforInfo(JsDownloadInfo jsDownloadInfo, int from, String materialids, String thirdStParam, boolean isClickFromButton) {
        AdDownloadInfo downloadInfo = new AdDownloadInfo();;
        downloadInfo.mReportInfo = jsDownloadInfo.reportInfo;
        downloadInfo.mAppInfo = jsDownloadInfo.appInfo;
        downloadInfo.mDlFrom = DLFROM_DETAIL_BOTTOM;
        downloadInfo.mFromScene = from;
        downloadInfo.materialids = materialids;
        downloadInfo.mThirdStParam = thirdStParam;
        downloadInfo.mIsClickFromButton = isClickFromButton;
        return downloadInfo;
    }

    /**
     * 转换
     *
     * @param vivoAdModel
     * @param fromScene   场景
     * @param dlFrom      下载来源  {@link AdDownloadInfo#DLFROM_BUTTON} 等
     * @param isClickFromButton  是否由按钮点击触发
     */
    public static AdDownloadInfo transforInfo(VivoAdModel vivoAdModel, int fromScene, String dlFrom, boolean isClickFromButton) {
        // Both a null model and a model without app info yield null, so callers must handle a null
        // result.
        if (vivoAdModel == null) {
            return null;
        }
        AdDownloadInfo downloadInfo = new AdDownloadInfo();;
        downloadInfo.source = JsonUtils.parseIntSafe(vivoAdModel.source);
        downloadInfo.mFromScene = fromScene;
        downloadInfo.mIsClickFromButton = isClickFromButton;
        downloadInfo.mDlFrom = dlFrom;
        downloadInfo.materialids = vivoAdModel.materialids;
        downloadInfo.monitorUrls = vivoAdModel.monitorUrls;
        // Falls back to the video id when the model has no material ids. For example, materialids
        // "" with a video whose id is v1 gives "v1"; with no video the value stays as it was.
        if (TextUtils.isEmpty(downloadInfo.materialids)) {
            if (vivoAdModel.video != null) {
                downloadInfo.materialids = vivoAdModel.video.videoId;
            }
        }
        if (vivoAdModel.appInfo == null) {
            return null;
        }
        if (vivoAdModel.deepLink != null) {
            downloadInfo.mDeepLink = vivoAdModel.deepLink.url;
        }
        if (vivoAdModel.appInfo != null) {
            downloadInfo.mChannelTicket = vivoAdModel.appInfo.channelTicket;
            downloadInfo.encryptParam = vivoAdModel.appInfo.encryptParam;
        }
        downloadInfo.mUuid = vivoAdModel.getAdId();
        downloadInfo.mAdStyle = vivoAdModel.adStyle;
        downloadInfo.mToken = vivoAdModel.token;
        downloadInfo.mPositionId = vivoAdModel.positionId;
        downloadInfo.mThirdStParam = vivoAdModel.appInfo.thirdStParam;

        // Builds a new AppInfo instead of sharing the model's, copying fields one by one. The app
        // name fills both titles, and size goes through getSize, so a non-numeric size becomes 0.
        downloadInfo.mAppInfo = new AppInfo();
        downloadInfo.mAppInfo.download_url = vivoAdModel.appInfo.downloadUrl;
        downloadInfo.mAppInfo.version_name = vivoAdModel.appInfo.name;
        downloadInfo.mAppInfo.package_name = vivoAdModel.appInfo.appPackage;
        downloadInfo.mAppInfo.version_code = vivoAdModel.appInfo.versionCode;
        downloadInfo.mAppInfo.title_zh = vivoAdModel.appInfo.name;
        downloadInfo.mAppInfo.title_en = vivoAdModel.appInfo.name;
        downloadInfo.mAppInfo.icon_url = vivoAdModel.appInfo.iconUrl;
        downloadInfo.mAppInfo.download_count = vivoAdModel.appInfo.downloadCount;
        downloadInfo.mAppInfo.size = vivoAdModel.appInfo.getSize();
        downloadInfo.mAppInfo.id = vivoAdModel.appInfo.id;
        return downloadInfo;
    }
}
