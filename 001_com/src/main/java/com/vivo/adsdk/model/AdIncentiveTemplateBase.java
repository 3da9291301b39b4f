/*
 * Click handling for incentive video ads, built on VivoAdTemplate. On a click, the ad is reported
 * to analytics every time and to the monitor once per token. The click is then routed to a deep
 * link, a direct app launch, the app store detail page or the ad landing page.
 * getCommonReportParams and getClickParams build the parameter map that reportVideoClick sends.
 * The code relies on inherited state: mAdModel, mFeedsAdVideoItem, mPackage and isClickFromButton.
 */
package com.vivo.adsdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.android.base.log.LogUtils;
import com.vivo.adsdk.AdDetailActivity;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.report.AdMonitorUrlReportManger;
import com.vivo.adsdk.report.AdReportManager;
import com.vivo.adsdk.utils.PackageUtils;
import com.vivo.adsdk.video.player.model.FeedsAdVideoItem;
import com.vivo.adsdk.vivo.VivoShopUtils;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.content.base.utils.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励广告视频 广告模型解析类。
 */
public class AdIncentiveTemplateBase extends VivoAdTemplate {
    public static String TAG = "AdIncentiveTemplateBase";

    public static final int TYPE_UNKNOW = -1;
    // 普通激励，走原来的流程
    public static final int TYPE_COMMON = 1;
    // 直接跳转广告落地页
    public static final int TYPE_JUMP = 2;

    /**
     * Values for the finish argument of handlerAdIncentiveClick. Only FROM_BUTTON is compared, so
     * any other value counts as a normal click.
     */
    public static int FROM_NORMAL = 0;
    public static int FROM_BUTTON = 1;

    /**
     * Click type codes. handlerAdIncentiveClick uses the same numbers 30 to 33 as literals.
     */
    public static final int AD_CLICK_INCENTIVE_BANNER = 30;
    public static final int AD_CLICK_INCENTIVE_BANNER_BUTTON = 31;
    public static final int AD_CLICK_INCENTIVE_ENDINGCARD = 32;
    public static final int AD_CLICK_INCENTIVE_ENDINGCARD_BUTTON = 33;

    public AdIncentiveTemplateBase(int adScene, VivoAdModel adModel, Context context) {
        super(adScene, adModel, context);
    }

    /**
     * A null model gives an empty map, and a null materialids is sent as an empty string. The flag
     * picks the key: true gives "materialid" and false gives "materialids". reportVideoClick
     * always passes false.
     */
    private Map<String, String> getCommonReportParams(VivoAdModel adModel, boolean buttonName) {
        Map<String, String> map = new HashMap();
        if (adModel == null) {
            return map;
        } else {
            map.put("id", adModel.getAdId());
            map.put("positionid", adModel.positionId);
            map.put("token", adModel.token);
            String mid;
            if (adModel.materialids == null) {
                mid = "";
            } else {
                mid = adModel.materialids;
            }
            if (buttonName) {
                map.put("materialid", mid);
            } else {
                map.put("materialids", mid);
            }

            return map;
        }
    }

    /*
     * 跳转商城
     */
    private void startShopApp(Context context) {
        // Without a video item or its app info nothing happens, so a button click on a download ad
        // can end with no screen opened.
        if (mFeedsAdVideoItem == null || mFeedsAdVideoItem.getAppInfo() == null) {
            return;
        }

        VivoShopUtils.jumpToAppStoreDetail(context,
                mFeedsAdVideoItem.getAppInfo().id,
                mFeedsAdVideoItem.getAppInfo().appPackage,
                mFeedsAdVideoItem.getAppInfo().encryptParam,
                mFeedsAdVideoItem.getAppInfo().thirdStParam);
    }

    public Map<String, String> getClickParams(String type, String buttonName) {
        // scene comes from mFeedsAdVideoItem.getFrom(), so the video item must be set before a
        // click is handled. buttonname is added only when non-empty.
        Map<String, String> params = a_2.d("click", type);
        params.put("scene", mFeedsAdVideoItem.getFrom());
        if (!TextUtils.isEmpty(buttonName)) {
            params.put("buttonname", buttonName);
        }

        return params;
    }

    /**
     * 激励视频发送深度链接, 返回值代表是否拦截广告处理。
     */
    public boolean handleAdIncentiveDeepLink(Context context, int callBy, int reportCode, String from, int[] ints) {
        // The result is false unless the model, context, deep link support and a handler are all
        // present. Otherwise it is the handler's answer, passed with callBy and reportCode.
        boolean intercept = false;
        if (mAdModel != null && context != null && isSupportDeepLink()) {
            if (AdSdk.getInstance().getDeepLinkHandler() != null) {
                intercept = AdSdk.getInstance().getDeepLinkHandler().openAdDeepLink(this.mAdModel, context, callBy, reportCode);
            }
        }
        return intercept;
    }

    /**
     * 激励视频点击
     *
     * @param finish  FROM_NORMAL:正常点击; FROM_BUTTON:按钮点击
     * @param context
     */
    public void handlerAdIncentiveClick(Context context, int finish, int[] ints, String from, String buttonName) {
        // A null context ends the click before any report is made.
        if(context == null) {
            return;
        }

        // 上报ticket
        if (mAdModel.appInfo != null) {
            // The ticket check is sent only for ads that carry app info.
            AdReportManager.reportChannelTicketCheck(mAdModel);
        }

        //点击上报
        int reportCode = 17;
        // Defaults type 30 and code 17 stand for a normal click, and apply to any from other than
        // "10" or "11". Examples: a button click from "11" gives type 33 and code 20, a normal
        // click from "11" gives 32 and 19, and a button click from "10" gives 31 and 18.
        int type = 30;
        if (finish == FROM_BUTTON) {
            switch (from) {
                case "10": //激励视频置于视频Tab
                    type = 31;
                    reportCode = 18;
                    break;
                case "11": //贴片视频置于视频Tab
                    type = 33;
                    reportCode = 20;
                    break;
            }
        } else {
            switch (from) {
                case "10":  //激励视频置于视频Tab
                    type = 30;
                    reportCode = 17;
                    break;
                case "11": //贴片视频置于视频Tab
                    type = 32;
                    reportCode = 19;
                    break;
            }
        }
        // The analytics click is sent on every click, with type as its string, for example "33".
        reportVideoClick(mAdModel, getClickParams(String.valueOf(type), buttonName));
        // The monitor report is de-duplicated by token, falling back to the ad id when token is
        // empty. The shared AdIncentiveClick set keeps each key, so repeat clicks on the same ad
        // send only the analytics event.
        String token = TextUtils.isEmpty(mAdModel.token) ? mAdModel.getAdId() : mAdModel.token;
        if (!AdMonitorUrlReportManger.AdIncentiveClick.contains(token)) {
            //激励视频埋点
            AdMonitorUrlReportManger.reportAdClick(mAdModel, String.valueOf(reportCode), ints);
            AdMonitorUrlReportManger.AdIncentiveClick.add(token);
        }

        // appStatus is 1 only when the package name is known and the app is installed.
        int appStatus = 0;
        if (!TextUtils.isEmpty(mPackage) && AdSystemAppStatusManager.getInstance().isInstalled(mPackage)) {
            appStatus = 1;
        }

        // A deep link handled by the handler ends the click. Otherwise an installed app gets the
        // landing page, a download ad clicked by button goes to the store, and every other case
        // gets the landing page.
        if (isSupportDeepLink()) {
            if (handleAdIncentiveDeepLink(context, 5, reportCode, from, ints)) {
                return;
            }

            if (appStatus == 1) {
                AdDetailActivity.startAdLandingActivity(context, mAdModel.getWebUrl(), this, 2, isClickFromButton);
            } else {
                if (isTypeOfDownloadAd() && finish == FROM_BUTTON) {
                    startShopApp(context);
                } else {
                    AdDetailActivity.startAdLandingActivity(context, mAdModel.getWebUrl(), this, 2, isClickFromButton);
                }
            }
        } else {
            // Without deep link support an installed app is launched directly. If the launch
            // throws, the landing page opens instead.
            if (appStatus == 1) {
                // A launch failure is printed and the landing page is opened instead.
                try {
                    PackageUtils.launchApplication(context, mPackage);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdDetailActivity.startAdLandingActivity(context, mAdModel.getWebUrl(), this, 2, isClickFromButton);
                }
            } else {
                // Same fallback as the deep link branch: button clicks on download ads go to the
                // store, and everything else gets the landing page.
                if (isTypeOfDownloadAd() && finish == FROM_BUTTON) {
                    startShopApp(context);
                } else {
                    AdDetailActivity.startAdLandingActivity(context, mAdModel.getWebUrl(), this, 2, isClickFromButton);
                }
            }
        }
    }

    public void reportVideoClick(VivoAdModel adModel, Map<String, String> map) {
        LogUtils.log(TAG, "reportVideoClick");
        // Nothing is sent when the model or map is null. putAll lets the common ad fields
        // overwrite caller entries with the same key.
        if (adModel != null && map != null) {
            map.putAll(getCommonReportParams(adModel, false));
            // category is "2" for download ads and "1" otherwise. location is sent empty and sub2
            // as "0", then the event goes out immediately.
            map.put("category", this.isTypeOfDownloadAd() ? "2" : "1");
            map.put("u", DeviceInfoUtils.getInstance().getUserId());
            map.put("location", "");
            map.put("sub2", "0");
            AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|002|01|216", 1, map);
        }
    }
}
