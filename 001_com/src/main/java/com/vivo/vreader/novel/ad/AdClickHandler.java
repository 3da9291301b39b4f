/*
 * Routes an ad click to one of several actions: launching the installed app, opening a deeplink,
 * jumping to the app store, or opening the ad detail or landing page in AdDetailActivity.
 * handleAdClick picks the path from the install state, isFromLocal, mIsLeague and adStyle, then
 * calls openDeepLink, openAdDetail, openAdLandingPage or startActivitySafely. The detail and
 * landing-page paths first put the ad into AdDataCache. Both switch to the app store instead when
 * the ad is a FlaggedAdObject already marked hasClicked. The boolean result tells the caller
 * whether the click is fully handled; paths that only open a page or the store return false so the
 * caller keeps processing.
 */
package com.vivo.vreader.novel.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;

/**
 * 广告点击处理类
 */
public class AdClickHandler {

    /**
     * 处理广告点击，包含打开详情、落地页、deeplink、打开已安装应用等场景。
     * 返回值 true 表示点击已被处理，无需再继续处理点击事件了。
     * 返回值 false 表示需要继续处理点击事件。
     */
    public static boolean handleAdClick(Activity activity, AdObject adObject, String styleInfo, int range, int windowForIncentiveVideo) {
        // result is never reassigned, so every break out of the switch below ends in false.
        boolean result = false;
        AdObject.AppInfo2 appInfo = adObject.appInfo;
        // With no appInfo the ad counts as not installed. Every branch that reads
        // appInfo.appPackage under isInstalled therefore has a non-null appInfo.
        boolean isInstalled = appInfo != null && AppStatusManager.INSTANCE.isInstalledWithVersion(appInfo.appPackage, (int) appInfo.versionCode);
        // 本地来源且已安装，直接打开应用
        if (isInstalled && adObject.isFromLocal) {
            startActivitySafely(activity, adObject.appInfo.appPackage, adObject.adUuid);
            return true;
        }
        // League ads take their own path and never reach the adStyle switch.
        if (adObject.mIsLeague) {
            if (isInstalled) {
                // open deeplink
                if ((adObject.deeplink != null) && adObject.deeplink.isValid()) {
                    // 已安装应用时，不走跳转应用商店的deeplink而直接打开，但保留走app的deeplink
                    if (!adObject.deeplink.url.startsWith("vivomarket://") && openDeepLink(activity, adObject)) {
                        return true;
                    }
                }
                // Reached when there is no valid deeplink, it points to the store scheme, or
                // opening it failed. The installed app is launched in each case and the click
                // counts as handled.
                startActivitySafely(activity, adObject.appInfo.appPackage, adObject.adUuid);
                return true;
            } else {
                if ((adObject.appInfo != null) && (adObject.deeplink != null) && adObject.deeplink.isValid()) {
                    // 未安装应用时，deeplink为应用商店，需要打开，其他app deeplink不应该打开
                    if (adObject.deeplink.url.startsWith("vivomarket://") && openDeepLink(activity, adObject)) {
                        // Even a successful store deeplink returns false, so the caller still
                        // processes the click.
                        return false;
                    }
                }

                // 未安装时跳转应用商店下载
                if (adObject.appInfo != null) {
                    // The app id is recorded in the daily download record before leaving for the
                    // store; the long id is narrowed to int.
                    CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) adObject.appInfo.id, adObject.appInfo.appPackage, "cpdAd");
                    AdSdkUtils.jumpToAppStore(
                            activity, String.valueOf(adObject.appInfo.id),
                            adObject.appInfo.appPackage,
                            adObject.appInfo.encryptParam,
                            adObject.appInfo.thirdStParam);
                } else {
                    // Without app info there is nothing to install, so the detail page is shown
                    // instead.
                    openAdDetail(activity, adObject);
                }
            }
            return false;
        }

        // Style 1 tries the deeplink and falls back to the detail page. Style 3 does nothing. Any
        // unknown style opens the detail page. All of these non-deeplink outcomes return false.
        switch (adObject.adStyle) {
            case 1:
                if (!openDeepLink(activity, adObject)) {
                    openAdDetail(activity, adObject);
                    break;
                }
                return true;
            case 2:
            case 5:
            case 6:
                if (!openDeepLink(activity, adObject)) {
                    // Reaching here with a valid deeplink means opening it failed. fileFlag 5 then
                    // picks the detail page and any other value picks the landing page, and
                    // launching the installed app is not tried.
                    if (activity != null && adObject.deeplink != null && adObject.deeplink.isValid()) {
                        if (adObject.fileFlag == 5) {
                            openAdDetail(activity, adObject);
                        } else {
                            openAdLandingPage(activity, adObject);
                        }
                        return false;
                    }
                    // Only when there is no valid deeplink is an installed app launched directly.
                    if (isInstalled) {
                        // if installed, open detail page
                        startActivitySafely(activity, adObject.appInfo.appPackage, adObject.adUuid);
                        return true;
                    }
                    if (adObject.fileFlag == 5) {
                        openAdDetail(activity, adObject);
                    } else {
                        openAdLandingPage(activity, adObject);
                    }
                    break;
                }
                return true;
            case 3:
                break;
            // Style 4 never tries a deeplink: it launches the installed app, otherwise it opens
            // the landing page.
            case 4:
                if (isInstalled) {
                    // if installed, open detail page
                    startActivitySafely(activity, adObject.appInfo.appPackage, adObject.adUuid);
                    return true;
                } else {
                    openAdLandingPage(activity, adObject);
                }
                break;
            default:
                openAdDetail(activity, adObject);
        }
        return result;
    }

    /**
     * Acts only when activity is non-null and the deeplink is valid; otherwise it returns false
     * and reports nothing. appId and package fall back to empty strings without appInfo, and
     * materialUuid does the same without materials. The result of each attempt is passed to
     * reportDeepLinkResult before it is returned.
     */
    public static boolean openDeepLink(Activity activity, AdObject adObject) {
        boolean deeplinkResult = false;
        if (activity != null && adObject.deeplink != null && adObject.deeplink.isValid()) {
            String appId = adObject.appInfo != null ? String.valueOf(adObject.appInfo.id) : "";
            String appPackage = adObject.appInfo != null ? adObject.appInfo.appPackage : "";

            DeepLinkInfo params = new DeepLinkInfo();
            params.adUuid = adObject.adUuid;
            params.positionId = adObject.positionId;
            params.token = adObject.token;
            params.appId = appId;
            params.sourceType = 1;
            params.reportFlag = "1";
            params.materialUuid = adObject.materials != null ? adObject.materials.uuid : "";

            String deeplinkUrl = removeBackUrl(adObject.deeplink.url);
            // The assignment inside the argument list also stores the cleaned URL on
            // params.deeplinkUrl, so the link that opens and the reported one match.
            deeplinkResult = NovelUtils.openAdDeepLink(activity, params.deeplinkUrl = deeplinkUrl, null, appPackage, 5, params);
            adObject.reportDeepLinkResult(deeplinkResult);
        }
        return deeplinkResult;
    }

    // 去掉 deeplink 中的 backurl 参数，解析失败时保留原链接
    private static String removeBackUrl(String url) {
        String result = url;
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if ("backurl".equalsIgnoreCase(name)) {
                    continue;
                }
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
            result = builder.build().toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Does nothing without an activity or a linkUrl. Otherwise it caches the ad in AdDataCache
     * before navigating.
     */
    public static void openAdDetail(Activity activity, AdObject adObject) {
        if (activity == null) {
            return;
        }

        if (adObject.linkUrl == null) {
            return;
        }

        AdDataCache.getInstance().addItem(adObject);
        String ad = adObject.linkUrl;
        if (adObject.isFromButtonClickArea) {
            ad = NovelReaderUtils.buildClickAreaUrl(ad);
        }
        // A FlaggedAdObject that was already clicked and has app info goes to the app store, with
        // its download recorded. Every other ad opens AdDetailActivity, with a template whose two
        // codes are chosen by mIsLeague and isVertical.
        if ((adObject instanceof FlaggedAdObject) && ((FlaggedAdObject)adObject).hasClicked && (adObject.appInfo != null)) {
            CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) adObject.appInfo.id, adObject.appInfo.appPackage, "cpdAd");
            AdSdkUtils.jumpToAppStore(
                    activity, String.valueOf(adObject.appInfo.id),
                    adObject.appInfo.appPackage,
                    adObject.appInfo.encryptParam,
                    adObject.appInfo.thirdStParam);
        }
        else
            AdDetailActivity.startAdDetail(activity, ad, AdTemplateBase.createTemplate(adObject.getJsonString(), adObject.mIsLeague ? 3 : 4, adObject.isVertical() ? 3007 : 1000, activity), 1, true);
    }

    /**
     * Unlike openAdDetail it does not check linkUrl for null. It caches the ad before looking at
     * appInfo, and it opens something only when appInfo is present.
     */
    public static void openAdLandingPage(Activity activity, AdObject adObject) {
        if (activity == null) {
            return;
        }
        AdDataCache.getInstance().addItem(adObject);
        AdObject.AppInfo2 appInfo = adObject.appInfo;
        String linkUrl = adObject.linkUrl;
        if (2 == adObject.adStyle) {
            linkUrl = Uri.parse(linkUrl).buildUpon().appendQueryParameter("resource", String.valueOf(102)).toString();
        }
        String url = linkUrl;

        if (appInfo != null) {
            if (adObject.isFromButtonClickArea) {
                url = NovelReaderUtils.buildClickAreaUrl(url);
            }
            // A FlaggedAdObject already clicked goes to the store with its download recorded, and
            // returns before AdDetailActivity is started.
            if ((adObject instanceof FlaggedAdObject) && ((FlaggedAdObject)adObject).hasClicked) {
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo((int) adObject.appInfo.id, adObject.appInfo.appPackage, "cpdAd");
                AdSdkUtils.jumpToAppStore(
                        activity, String.valueOf(adObject.appInfo.id),
                        adObject.appInfo.appPackage,
                        adObject.appInfo.encryptParam,
                        adObject.appInfo.thirdStParam);
                return;
            } else {
                AdDetailActivity.startAdDetail(activity, url,
                        AdTemplateBase.createTemplate(adObject.getJsonString(),
                                adObject.mIsLeague ? 3 : 4,
                                adObject.isVertical() ? 3007 : 1000, activity),
                        1, true);
            }
        }
    }

    /**
     * Derives the direction flag from ReaderSettings.scrollTurn, "1" for scroll turning and "2"
     * otherwise. It forwards the flag, together with the caller's values and the constant 6, to
     * reportAdEventWithParams.
     */
    public static void reportAdEvent(Context activity, AdObject adObject, int adEventType, String reportExtends, int reportType, String time) {
        String direct = ReaderSettings.getInstance().scrollTurn ? "1" : "2";
        reportAdEventWithParams(activity, adObject, adEventType, direct, 6, reportExtends, reportType, time);
    }

    /**
     * Hands every argument to NovelUtils.startIncentiveVideo, adding a trailing 0.
     */
    public static void reportAdEventWithParams(Context activity, AdObject adObject, int adEventType, String reportExtends, int reportType, String time, int direct, String reportParam) {
        NovelUtils.startIncentiveVideo(activity, adObject, adEventType, reportExtends, reportType, time, direct, reportParam, 0);
    }

    /**
     * Any exception from the launch is printed and swallowed. Callers that return true after this
     * call still treat the click as handled even if the launch failed.
     */
    public static void startActivitySafely(Context context, String pkgName, String uuid) {
        try {
            AppLaunchUtils.launchAppWithAd(context, pkgName, uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
