/*
 * Routes an ad click to one destination: a deep link into another app, a quick-app link through
 * the hybrid package, a WeChat mini program through the open SDK, an in-app or external web page,
 * the app store, or a callback to the host's ClickableBaseADListener. The public entry points
 * dealClick, dealFeedAdClick and dealPatchAdClick switch on the ad style and hand off to a
 * deep-link routine. That routine resolves the link to an exported activity and launches it; on
 * failure it falls back to a landing-page routine that opens the app, the store or a web page.
 * Each path reports its outcome, either on a background executor or through the reporting helpers.
 * Launches made while a lock screen is shown are wrapped in a Runnable passed to
 * IActionDismiss.doActionDismiss. The class keeps no mutable state of its own and reads everything
 * from the ADModel and the SDK singletons.
 */
package com.vivo.adsdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.adsdk.ads.ClickableBaseADListener;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataReportUtil;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADReportUrl;
import com.vivo.adsdk.common.model.AdQuickLink;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.MiniProgram;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.reportsdk.ReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeepLinkUtil {

    /**
     * Package that every quick-app intent in dealRpkQuickLink is pinned to with setPackage, so
     * only that package can resolve the quick-app URL.
     */
    public static final String HYBRID_PACKAGE = "com.vivo.hybrid";

    /**
     * Package name checked with CommonHelper.isAppInstalled before a mini-program launch is
     * attempted; if it is missing, the launch is skipped and status becomes 2.
     */
    private static final String WXShareClient = "com.tencent.mm";

    public static final String TAG = "DeepLinkUtil";

    /**
     * Private constructor: the class is used only through its static helpers.
     */
    private DeepLinkUtil() {

    }

    /**
     * Serialises the ad and its app info into a JSON string that toAdLandingPage hands to the host
     * as the deep-link argument of an H5_DOWNLOAD jump. When app info is missing, the keys are
     * still written, with empty strings and zero sizes, so the host sees the same key set either
     * way. A JSON error is only logged, and whatever was put before the failure is still returned.
     */
    private static String buildDownloadJSON(ADModel adModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_uuid", adModel.getAdUUID());
            jsonObject.put("ad_token", adModel.getToken());
            jsonObject.put("ad_position_id", adModel.getPositionID());
            jsonObject.put("ad_style", adModel.getAdStyle());
            jsonObject.put("source", adModel.getSource());
            jsonObject.put("mCustomH5Source", adModel.getCustomH5Source());

            // getAppInfo() is called again for every field instead of once; each call must return
            // the same object for the fields to describe one app.
            if (adModel.getAppInfo() != null) {
                jsonObject.put("appid", adModel.getAppInfo().getId());
                jsonObject.put("name", adModel.getAppInfo().getName());
                jsonObject.put("package_name", adModel.getAppInfo().getAppPackage());
                jsonObject.put("download_url", adModel.getAppInfo().getDownloadUrl());
                jsonObject.put("total_size", adModel.getAppInfo().getSize());
                jsonObject.put("icon_url", adModel.getAppInfo().getIconUrl());
                jsonObject.put("version_code", adModel.getAppInfo().getVersionCode());
                jsonObject.put("channel_ticket", adModel.getAppInfo().getChannelTIcket());
            } else {
                jsonObject.put("appid", "");
                jsonObject.put("name", "");
                jsonObject.put("package_name", "");
                jsonObject.put("download_url",  "");
                jsonObject.put("total_size",  0);
                jsonObject.put("icon_url", "");
                jsonObject.put("version_code", 0);
                jsonObject.put("channel_ticket", "");
            }

            // Material UUIDs are joined with a comma after each one, and subSequence then drops
            // the last comma: UUIDs a and b give "a,b," and then "a,b". The size check keeps the
            // builder non-empty, so the end index is never -1.
            if (adModel.getMaterials() != null && adModel.getMaterials().size() > 0) {
                StringBuilder sb = new StringBuilder();

                for (ADMaterial material : adModel.getMaterials()) {
                    sb.append(material.getMaterialUUID()).append(",");
                }

                jsonObject.put("materialids", sb.subSequence(0, sb.length() - 1));
            } else {
                jsonObject.put("materialids", "");
            }

            // Each report URL becomes an object with type, level and url. A null or empty list
            // still writes an empty monitorUrls array rather than leaving the key out.
            if (adModel.getReportUrls() != null && adModel.getReportUrls().size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (ADReportUrl reportUrl : adModel.getReportUrls()) {
                    JSONObject urlStr = new JSONObject();
                    urlStr.put("type", reportUrl.getType());
                    urlStr.put("level", reportUrl.getLevel());
                    urlStr.put("url", reportUrl.getUrl());

                    jsonArray.put(urlStr);
                }

                jsonObject.put("monitorUrls", jsonArray);
            } else {
                jsonObject.put("monitorUrls", new JSONArray());
            }
        } catch (JSONException e) {
            VADLog.e(TAG, "" + e.getMessage());
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }

        return jsonObject.toString();
    }
/**
     * 处理广告点击
     *
     * @param listener    跳转第三方用
     */
    public static void dealClick(final Context context,
                                 final ADModel adModel,
                                 final ClickableBaseADListener listener,
                                 boolean fromDeeplink,
                                 String requestId,
                                 boolean fromLockScreen,
                                 BackUrlInfo backUrlInfo) {
        // A null model is ignored without any report or listener callback.
        if (adModel == null) {
            return;
        }

        VADLog.d(TAG, "begin deal ad clicked");
        // Styles 1, 2, 5, 6 and 10 try the deep link first. Style 7 hands the link URL straight to
        // the listener as a SELF_DEFINE jump. Style 8 takes the quick-app path with dFrom 2 when
        // fromDeeplink is set and 1 otherwise. Style 11 opens the mini program. Any other style,
        // including 4, does nothing here, unlike dealFeedAdClick.
        switch (adModel.getAdStyle()) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 10:
                dealDeeplink(context, adModel, listener, fromDeeplink, requestId, fromLockScreen, backUrlInfo);
                break;

            case 7:
                safelyNeedJump(VivoADConstants.AdJumpType.SELF_DEFINE, adModel.getLinkUrl(), null,
                        adModel, listener);
                break;

            case 8:
                // fromLockScreen is passed as false and no dismiss handler is given, so the
                // quick-app and deep-link launches here are never deferred.
                dealRpkQuickLink(context, adModel, backUrlInfo, listener, false, null, requestId,
                        fromDeeplink ? 2 : 1,
                        false, null);
                break;
            case 11://小程序广告
                dealWxMiniProgram(context, adModel, listener);
                break;

            default:
                return;
        }
    }

    /*********************************************************************************
     * <p>
     * method     : dealWxMiniProgram
     * </p>
     * <p>
     * description: 处理微信小程序
     * </p>
     * <p>
     * return     : boolean
     * </p>
     */
    public static boolean dealWxMiniProgram(Context context,
                                            ADModel adModel,
                                            ClickableBaseADListener listener) {
        // status starts at 1, and each failing check below overwrites it, so the last failure
        // wins. WeChat missing gives 2, but a missing mini program or origin id then overrides
        // that with 3, and a failed sendReq gives 4. The value only feeds
        // DataReportUtil.launchWXMiniProgram.
        boolean isOpenWx = false;

        VivoADSDKImp vivoADSDKImp = VivoADSDKImp.getInstance();
        String wxAppId = vivoADSDKImp.getWXAppId();
        // Without a configured app id the launch is skipped, yet status stays 1 if the other
        // checks pass.
        boolean isJumpWx = !TextUtils.isEmpty(wxAppId);
        int status = 1;
        boolean isInstalled = CommonHelper.isAppInstalled(context, WXShareClient);
        if (!isInstalled) {
            isJumpWx = false;
            status = 2;
        }
        MiniProgram miniProgram = adModel.getMiniProgram();
        // Clearing isJumpWx here also keeps miniProgram from being dereferenced below when it is
        // null.
        if (miniProgram == null || TextUtils.isEmpty(miniProgram.getOriginId())) {
            status = 3;
            isJumpWx = false;
        }


        if (isJumpWx) {
            try {
                // The API object is created and registered again on every click. Any exception
                // from the SDK is caught and counted as a failed launch.
                IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId, true);

                api.registerApp(wxAppId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

                req.userName = miniProgram.getOriginId(); // filli in the raw id of wechat miniprogram

                if (!TextUtils.isEmpty(miniProgram.getPath())) {
                    // The path is set only when non-empty, so an empty path leaves the request's
                    // default in place.
                    req.path = miniProgram.getPath();
                }

                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                // isOpenWx is exactly the boolean sendReq returns; nothing else confirms the
                // launch.
                isOpenWx = api.sendReq(req);
            } catch (Exception e) {
                isOpenWx = false;
            }

            if (!isOpenWx) {//跳转失败
                status = 4;
            }
        }

        String url = adModel.getLinkUrl();
        // Falls back to the ad's web page only when the mini program was not opened and a link URL
        // exists. The fallback passes gotoLandingPage false, no feed params and an empty request
        // id.
        if (!isOpenWx && !TextUtils.isEmpty(url)) {
            jumpWebview(context, adModel, listener, false,null,"");
        }

        // Reported on every call, whichever path was taken: success flag 1 or 0, plus the status
        // computed above.
        DataReportUtil.launchWXMiniProgram(adModel, isOpenWx ? 1 : 0, status);

        return isOpenWx;
    }


    /**
     * Tries the ad's deep link, then its quick-app link through the hybrid package, then the web
     * landing page, and returns true once one is started or handed to iActionDismiss. dFrom is
     * forwarded to every ReportHelper.reportJump call. fromDeeplink, feedAdParams and requestId
     * only reach the final jumpWebview. false means nothing was launched and the model has no link
     * URL.
     */
    public static boolean dealRpkQuickLink(Context context, ADModel adModel, BackUrlInfo backUrlInfo,
                                           ClickableBaseADListener listener, boolean fromDeeplink, FeedAdParams feedAdParams,
                                           String requestId, int dFrom, boolean fromLockScreen, IActionDismiss iActionDismiss) {
        // A null context or model is reported with result 0 and code 1 before returning;
        // reportJump receives the model even when it is null.
        if (context == null || adModel == null) {
            ReportHelper.reportJump(adModel, dFrom, 0, 1, "");
            return false;
        }

        String linkUrl = "";

        // linkUrl holds the quick-app URL, not adModel.getLinkUrl(). It is what the quick-app
        // intent parses and what each quick-app report carries; it stays empty when there is no
        // quick link.
        if (adModel.getQuickLink() != null) {
            AdQuickLink adQuickLink = adModel.getQuickLink();
            if (adQuickLink != null) {
                linkUrl = adQuickLink.getUrl();
            }
        }
        // 快应用是否可以跳转

        AdQuickLink adQuickLink = adModel.getQuickLink();
        // A quick link counts only when its status is non-zero and its URL non-empty. The same
        // three checks decide canDeeplink for the deep link below.
        boolean canQuickLink = adQuickLink != null && adQuickLink.getStatus() != 0
                && !TextUtils.isEmpty(adQuickLink.getUrl());

        //------------------------------------------------------------------------------------------
        ADDeepLink deepLink = adModel.getDeepLink();
        boolean canDeeplink = deepLink != null && deepLink.getStatus() != 0
                && !TextUtils.isEmpty(deepLink.getUrl());
        // Each failure inside the deep-link branch clears this flag, which is what lets the
        // quick-app attempt below run.
        boolean deeplinkJump = canDeeplink;

        if (canDeeplink) {
            // replaceBackUrl substitutes the back-URL info into the link before it is parsed as an
            // intent: URI. A parse failure leaves intent null and is only logged.
            String deeplinkUrl = CommonHelper.replaceBackUrl(deepLink.getUrl(), backUrlInfo);
            String packageName = "";

            Intent intent = null;
            try {
                intent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                VADLog.d(TAG, "dealDeeplink parseUri error", e);
            }

            if (intent == null) {
                deeplinkJump = false;
            } else {

                String adPackage = getAdPackage(adModel);

                // Pinning the package restricts the query below to activities of the advertised
                // app, so a scheme claimed by another app does not match.
                if (!TextUtils.isEmpty(adPackage)) {
                    intent.setPackage(adPackage);
                }

                // Only exported activities are kept, since an activity that is not exported cannot
                // be started by another app. An empty result clears deeplinkJump.
                List<ResolveInfo> resolveInfos = context.getPackageManager().
                        queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                ArrayList<ResolveInfo> fitActivityResolveInfos = new ArrayList<>();
                if (!resolveInfos.isEmpty()) {//优先组装出可精确打开的activity
                    for (ResolveInfo info : resolveInfos) {
                        if (info.activityInfo != null && info.activityInfo.exported) {
                            fitActivityResolveInfos.add(info);
                        }
                    }
                }

                // Fails if nothing matched, or if a package was named but isAppInstalled, which
                // also applies the SDK's installed-app lists, says it is missing.
                if (fitActivityResolveInfos.isEmpty()
                        || (!TextUtils.isEmpty(adPackage) && !isAppInstalled(context, adPackage))) {
                    deeplinkJump = false;
                } else {
                    VADLog.i(TAG, "no fitActivity");
                    // The model's IStartActivityListener may adjust the intent before a component
                    // is chosen and the extra is added.
                    IStartActivityListener iStartActivityListener = adModel.getIStartActivityListener();
                    if (iStartActivityListener != null) {
                        iStartActivityListener.onProcessIntent(intent);
                    }
                    ResolveInfo currentInfo;
                    // The first entry with both a package and a class name becomes the explicit
                    // target, and NEW_TASK is added when it belongs to another package. If none
                    // qualifies, packageName stays empty and the intent is launched without a
                    // component.
                    for (int i = 0; i < fitActivityResolveInfos.size(); i++) {
                        currentInfo = fitActivityResolveInfos.get(i);
                        if (currentInfo == null) {
                            continue;
                        }

                        if (currentInfo.activityInfo != null
                                && !TextUtils.isEmpty(currentInfo.activityInfo.packageName)
                                && !TextUtils.isEmpty(currentInfo.activityInfo.name)) {
                            intent.setClassName(currentInfo.activityInfo.packageName,
                                    currentInfo.activityInfo.name);
                            if (!currentInfo.activityInfo.packageName.equals(context.getPackageName())) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            packageName = currentInfo.activityInfo.packageName;
                            break;
                        }
                    }

                    try {
                        // The listener is told about a REAL_DEEPLINK jump before the launch is
                        // attempted, so it hears about it even when the launch then fails.
                        safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, listener);
                        deeplinkParams(intent, adModel);
                        if (context instanceof Activity) {
                            // Under a lock screen the start runs inside the Runnable. The result
                            // is kept in a one-element array because an anonymous class can only
                            // capture effectively final locals, and it is read right after
                            // doActionDismiss returns.
                            if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                                final boolean[] openDeeplinkSuccess = {false};
                                final Intent finalIntent = intent;
                                iActionDismiss.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        openDeeplinkSuccess[0] = ((Activity) context).
                                                startActivityIfNeeded(finalIntent, -1);
                                    }
                                });
                                if (openDeeplinkSuccess[0]) {
                                    // Success is reported with the chosen target package so that
                                    // reportDeepLink can add its version fields.
                                    reportDeepLink(packageName, adModel, 0, "success",
                                            requestId);
                                    return true;
                                } else {
                                    deeplinkJump = false;
                                }
                            } else {
                                // A false result from startActivityIfNeeded clears deeplinkJump,
                                // so the quick-app branch is tried next instead of returning.
                                boolean sucess = ((Activity) context).startActivityIfNeeded(intent, -1);//优先使用此方法
                                if (sucess) {
                                    reportDeepLink(packageName, adModel, 0, "success",
                                            requestId);
                                    return true;
                                } else {
                                    deeplinkJump = false;
                                }
                            }

                        } else {
                            // With a plain Context the launch needs NEW_TASK. The lock-screen
                            // branch returns true at once and reports success from inside the
                            // Runnable, whenever that runs.
                            if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                                final Intent finalIntent = intent;
                                final String finalPackageName = packageName;
                                iActionDismiss.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(finalIntent);
                                        reportDeepLink(finalPackageName, adModel, 0, "success",
                                                requestId);
                                    }
                                });
                                return true;
                            } else {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // With a non-Activity context, startActivity's outcome is not
                                // checked; only an exception, caught below, turns the attempt into
                                // a failure.
                                context.startActivity(intent);
                                reportDeepLink(packageName, adModel, 0, "success",
                                        requestId);
                                return true;
                            }

                        }
                    } catch (Exception e) {
                        // An exception from the launch falls back to the quick-app path; no
                        // deep-link failure is reported here.
                        deeplinkJump = false;
                    }

                }
            }
        }

        // Quick-app attempt, reached whenever the deep-link branch did not return.
        if (!deeplinkJump) {

            if (canQuickLink) {

                Intent quickAppIntent = null;
                try {
                    // The quick-app intent is ACTION_VIEW on the quick-app URL, restricted to the
                    // hybrid package and started in a new task, since context may not be an
                    // Activity.
                    quickAppIntent = new Intent(Intent.ACTION_VIEW);
                    quickAppIntent.setPackage(HYBRID_PACKAGE);

                    final Uri u = Uri.parse(linkUrl);

                    quickAppIntent.setData(u);

                    quickAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 添加锁屏透传参数
                    if (fromLockScreen && adModel.getFileTag() == 47) {
                        // This extra is added only for lock-screen clicks on ads whose file tag is
                        // 47. Every caller in this class passes fromLockScreen false.
                        quickAppIntent.putExtra("showWhenLockedScene", "interact_ads");
                    }
                    PackageManager packageManager = context.getPackageManager();
                    // A null resolveActivity result means the hybrid package cannot handle the
                    // URL. That is reported with code 5, and the web fallback below still runs.
                    ResolveInfo resolveInfo = packageManager.resolveActivity(quickAppIntent, 0);
                    if (resolveInfo != null) {
                        // Under a lock screen, the pre-jump callback, the launch and the success
                        // report all run inside the Runnable, and true is returned before they
                        // happen.
                        if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                            final Intent finalQuickAppIntent = quickAppIntent;
                            final String finalQuickLinkUrl = linkUrl;
                            iActionDismiss.doActionDismiss(new Runnable() {
                                @Override
                                public void run() {
                                    safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, listener);
                                    context.startActivity(finalQuickAppIntent);
                                    ReportHelper.reportJump(adModel, dFrom, 1, 0, finalQuickLinkUrl);
                                }
                            });
                            return true;
                        } else {
                            safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, listener);
                            context.startActivity(quickAppIntent);
                            // A quick-app success is reported with result 1 and code 0, carrying
                            // the quick-app URL.
                            ReportHelper.reportJump(adModel, dFrom, 1, 0, linkUrl);
                            return true;
                        }
                    } else {
                        ReportHelper.reportJump(adModel, dFrom, 0, 5, linkUrl);
                    }
                } catch (Exception e) {
                    // Any exception from building or starting the quick-app intent is reported
                    // with code 6 and then falls through to the web page.
                    VADLog.d(TAG, "" + e.getMessage());
                    ReportHelper.reportJump(adModel, dFrom, 0, 6, linkUrl);
                }
            } else if (adQuickLink == null || TextUtils.isEmpty(adQuickLink.getUrl())) {
                // No quick link, or one without a URL, reports code 2. The else branch below is
                // left only for a quick link with status 0, which reports code 3.
                ReportHelper.reportJump(adModel, dFrom, 0, 2, linkUrl);
            } else {
                ReportHelper.reportJump(adModel, dFrom, 0, 3, linkUrl);
            }
        }

        //------------------------------------------------------------------------------------------
        if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
            // Final fallback: any click that did not return above opens adModel.getLinkUrl()
            // through jumpWebview whenever that URL is set.
            jumpWebview(context, adModel, listener, fromDeeplink, feedAdParams, requestId);
            return true;

        }
        return false;
    }


    /**
     * 处理深度链接，失败时提示
     */
    public static boolean dealDeeplink(Context context, ADModel adModel, BackUrlInfo backUrlInfo) {
        // Standalone variant with no listener, no reports and no landing-page fallback. Failures
        // after parsing show a toast and return false; true means the activity was started. The
        // deep link is read before the context check, so adModel must not be null.
        ADDeepLink deepLink = adModel.getDeepLink();

        if (context == null) {
            return false;
        }

        if (deepLink == null) {
            return false;
        }

        // A null deep link, status 0 or an empty URL returns false silently, without a toast.
        if (deepLink.getStatus() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(deepLink.getUrl())) {
            return false;
        }

        // The same back-URL substitution as the other deep-link paths; the substituted URL is also
        // what the toast text shows.
        String deeplinkUrl = CommonHelper.replaceBackUrl(deepLink.getUrl(), backUrlInfo);

        Intent intent = null;
        try {
            intent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VADLog.d(TAG, "dealDeeplink parseUri error", e);
        }

        // Decides the toast wording. It uses the plain system check on the app-info package, not
        // the list-based isAppInstalled used for the launch decision below.
        boolean isApkInstalled = adModel.getAppInfo() != null
                && !TextUtils.isEmpty(adModel.getAppInfo().getAppPackage())
                && CommonHelper.isAppInstalled(context, adModel.getAppInfo().getAppPackage());

        if (intent == null) {
            ToastUtil.showToast(context, getDpErrorMsg(context, deeplinkUrl, isApkInstalled), Toast.LENGTH_LONG);
            return false;
        }

        String adPackage = getAdPackage(adModel);

        if (!TextUtils.isEmpty(adPackage)) {
            // The package pin and exported-activity filter work as in dealRpkQuickLink.
            intent.setPackage(adPackage);
        }

        List<ResolveInfo> resolveInfos = context.getPackageManager().
                queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        ArrayList<ResolveInfo> fitActivityResolveInfos = new ArrayList<>();
        if (resolveInfos != null && !resolveInfos.isEmpty()) {//优先组装出可精确打开的activity
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null && info.activityInfo.exported) {
                    fitActivityResolveInfos.add(info);
                }
            }
        }

        // Fails when no exported activity matched or the named package is not installed; the toast
        // shows the shortened URL.
        if (fitActivityResolveInfos.isEmpty()
                || (!TextUtils.isEmpty(adPackage) && !isAppInstalled(context, adPackage))) {
            ToastUtil.showToast(context, getDpErrorMsg(context, deeplinkUrl, isApkInstalled), Toast.LENGTH_LONG);
            return false;
        }

        IStartActivityListener iStartActivityListener = adModel.getIStartActivityListener();
        if (iStartActivityListener != null) {
            // The listener may rewrite the intent before the component is fixed.
            iStartActivityListener.onProcessIntent(intent);
        }
        ResolveInfo currentInfo;
        for (int i = 0; i < fitActivityResolveInfos.size(); i++) {
            currentInfo = fitActivityResolveInfos.get(i);
            if (currentInfo == null) {
                continue;
            }

            if (currentInfo.activityInfo != null
                    && !TextUtils.isEmpty(currentInfo.activityInfo.packageName)
                    && !TextUtils.isEmpty(currentInfo.activityInfo.name)) {
                // The first usable activity becomes the explicit target; a foreign package gets
                // NEW_TASK.
                intent.setClassName(currentInfo.activityInfo.packageName,
                        currentInfo.activityInfo.name);
                if (!currentInfo.activityInfo.packageName.equals(context.getPackageName())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            }
        }
        VADLog.d(TAG, "go Activity");
        try {
            // The position and token extra is added before either launch form.
            deeplinkParams(intent, adModel);
            // A non-Activity context needs NEW_TASK. Its startActivity result is not checked, so
            // only an exception leads to the toast.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            // startActivityIfNeeded with request code -1 asks for no result. A false return shows
            // the toast and ends with false.
            if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                return true;
            }
            ToastUtil.showToast(context, getDpErrorMsg(context, deeplinkUrl, isApkInstalled), Toast.LENGTH_LONG);
        } catch (Exception e) {
            // A launch exception shows the same toast and logs the message.
            ToastUtil.showToast(context, getDpErrorMsg(context, deeplinkUrl, isApkInstalled), Toast.LENGTH_LONG);
            VADLog.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    /**
     * 处理深度链接
     */
    public static void dealDeeplink(final Context context,
                                    final ADModel adModel,
                                    final ClickableBaseADListener listener,
                                    boolean fromDeeplink,
                                    String requestId,
                                    boolean fromLockScreen,
                                    BackUrlInfo backUrlInfo) {
        // Listener-based deep-link handler used by dealClick. Most failures report status 1
        // through reoprtDeepLink, then call toAdLandingPage with fromDeeplink true and the
        // caller's fromDeeplink as gotoLandingPage. A null context only reports and returns. A
        // missing deep link goes to the landing page with false, unreported. The deep link is read
        // before the context check, so adModel must not be null.
        final ADDeepLink deepLink = adModel.getDeepLink();

        if (context == null) {
            VADLog.d(TAG, "context is null");
            reoprtDeepLink(adModel, 1, "context is null", requestId);
            return;
        }

        if (deepLink == null) {
            VADLog.d(TAG, "deeplink is null");
            toAdLandingPage(context, adModel, false, listener, fromLockScreen, fromDeeplink);
            return;
        } else {
            // When the SDK config gives 2 as this position's deeplink owner, the host does the
            // jump. The listener gets a REAL_DEEPLINK callback with the link URL and the raw
            // deep-link URL, before back-URL substitution, and nothing is launched or reported
            // here.
            if (VivoADSdkConfig.getInstance().getDeeplinkOwner(adModel.getPositionID()) == 2) {
                safelyNeedJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, adModel.getLinkUrl(),
                        deepLink.getUrl(), adModel, listener);
                return;
            }

            if (deepLink.getStatus() == 0) {
                VADLog.d(TAG, "deeplink is abnormal");
                reoprtDeepLink(adModel, 1, "deeplink is abnormal", requestId);
                // The landing-page fallback runs only after the failure has been queued for
                // reporting.
                toAdLandingPage(context, adModel, true, listener, fromLockScreen, fromDeeplink);
                return;
            }

            if (TextUtils.isEmpty(deepLink.getUrl())) {
                VADLog.d(TAG, "deeplink url is null");
                reoprtDeepLink(adModel, 1, "deeplink url is null", requestId);
                toAdLandingPage(context, adModel, true, listener, fromLockScreen, fromDeeplink);
                return;
            }

            // Substitution and parsing work as in the other deep-link paths; a parse failure
            // leaves intent null.
            String deeplinkUrl = CommonHelper.replaceBackUrl(deepLink.getUrl(), backUrlInfo);
            String packageName = "";

            Intent intent = null;
            try {
                intent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                VADLog.d(TAG, "dealDeeplink parseUri error", e);
            }

            if (intent == null) {
                // A parse failure is reported as "deeplink parseUri failure" before falling back.
                reoprtDeepLink(adModel, 1, "deeplink parseUri failure", requestId);
                //失败了再跳网页
                toAdLandingPage(context, adModel, true, listener, fromLockScreen, fromDeeplink);
                return;
            }

            // The package pin and exported-activity filter follow the same rules as
            // dealRpkQuickLink.
            String adPackage = getAdPackage(adModel);

            if (!TextUtils.isEmpty(adPackage)) {
                intent.setPackage(adPackage);
            }

            List<ResolveInfo> resolveInfos = context.getPackageManager().
                    queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            ArrayList<ResolveInfo> fitActivityResolveInfos = new ArrayList<>();
            if (resolveInfos != null && !resolveInfos.isEmpty()) {//优先组装出可精确打开的activity
                for (ResolveInfo info : resolveInfos) {
                    if (info.activityInfo != null && info.activityInfo.exported) {
                        fitActivityResolveInfos.add(info);
                    }
                }
            }

            if (fitActivityResolveInfos.isEmpty()
                    || (!TextUtils.isEmpty(adPackage) && !isAppInstalled(context, adPackage))) {
                VADLog.i(TAG, "no fitActivity");
                // A missing activity or an uninstalled named package reports "no fitActivity" and
                // falls back to the landing page.
                reoprtDeepLink(adModel, 1, "no fitActivity", requestId);
                //失败了再跳网页
                toAdLandingPage(context, adModel, true, listener, fromLockScreen, fromDeeplink);
                return;
            }

            // The listener may rewrite the intent before the component is chosen.
            IStartActivityListener iStartActivityListener = adModel.getIStartActivityListener();
            if (iStartActivityListener != null) {
                iStartActivityListener.onProcessIntent(intent);
            }
            ResolveInfo currentInfo;
            // The first activity with both names becomes the target, and packageName records it
            // for the success report.
            for (int i = 0; i < fitActivityResolveInfos.size(); i++) {
                currentInfo = fitActivityResolveInfos.get(i);
                if (currentInfo == null) {
                    continue;
                }

                if (currentInfo.activityInfo != null
                        && !TextUtils.isEmpty(currentInfo.activityInfo.packageName)
                        && !TextUtils.isEmpty(currentInfo.activityInfo.name)) {
                    intent.setClassName(currentInfo.activityInfo.packageName,
                            currentInfo.activityInfo.name);
                    if (!currentInfo.activityInfo.packageName.equals(context.getPackageName())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    packageName = currentInfo.activityInfo.packageName;
                    break;
                }
            }
            VADLog.d(TAG, "go Activity");
            try {
                // The pre-jump callback fires before the launch, so the listener hears it even if
                // the launch fails.
                safelyPreJump(VivoADConstants.AdJumpType.REAL_DEEPLINK, listener);
                deeplinkParams(intent, adModel);
                if (context instanceof Activity) {
                    boolean sucess = ((Activity) context).startActivityIfNeeded(intent, -1);//优先使用此方法
                    if (sucess) {
                        // Success reports carry the target package, which adds its version code
                        // and name to the report.
                        reportDeepLink(packageName, adModel, 0, "success", requestId);
                    } else {
                        // A refused launch reports "startActivity failure" and falls back to the
                        // landing page.
                        reportDeepLink(packageName, adModel, 1, "startActivity failure", requestId);
                        //失败了再跳网页
                        toAdLandingPage(context, adModel, true, listener, fromLockScreen, fromDeeplink);
                        return;
                    }
                } else {
                    // With a non-Activity context the launch always uses NEW_TASK, and success is
                    // reported without checking the outcome.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    reportDeepLink(packageName, adModel, 0, "success", requestId);
                }
            } catch (Exception e) {
                // Exception messages are cut to 108 characters for the report, and a null or empty
                // message becomes "startActivity failure". For example, a 150-character message is
                // sent as its first 108 characters.
                String msg = e.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.length() > 108) {
                        msg = msg.substring(0, 108);
                    }
                } else {
                    msg = "startActivity failure";
                }
                reoprtDeepLink(adModel, 1, msg, requestId);
                //失败了再跳网页
                toAdLandingPage(context, adModel, true, listener, fromLockScreen, fromDeeplink);
                return;
            }
        }
    }

    /**
     * 处理信息流广告点击
     */
    public static void dealFeedAdClick(Context context, ADModel adModel, BackUrlInfo backUrlInfo, FeedAdParams feedAdParams, boolean fromAdText,
                                       String requestId, IActionDismiss iActionDismiss, IActionDismiss iActionDismissForLock, IActionSwitch iActionSwitch) {
        // Entry point for feed ads. Unlike dealClick, it also routes style 4 to the deep-link
        // path, and it passes no listener to any handler. Style 7 and other styles do nothing.
        if (adModel == null) {
            return;
        }

        // Download style 2 forces fromAdText true. That steers the fallbacks: quick-app reports
        // use dFrom 1, and the landing pages take the web-view or non-landing-page branches.
        if (adModel.getDldStyle() == 2) {
            fromAdText = true;
        }

        VADLog.d(TAG, "begin deal ad clicked");
        switch (adModel.getAdStyle()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 10:
                dealFeedDeeplink(context, adModel, backUrlInfo, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, iActionSwitch);
                break;
            case 8:
                // fromAdText is passed as fromDeeplink, fromLockScreen is always false, and the
                // quick-app and deep-link launches may be deferred through iActionDismiss.
                dealRpkQuickLink(context, adModel, backUrlInfo, null, fromAdText, feedAdParams, requestId, fromAdText ? 1 : 2, false, iActionDismiss);
                break;
            case 11://小程序广告
                dealWxMiniProgram(context, adModel, null);
                break;
            default:
                break;
        }
    }

    /**
     * 处理信息流深度链接
     */
    private static void dealFeedDeeplink(
            final Context context,
            final ADModel adModel,
            BackUrlInfo backUrlInfo,
            final FeedAdParams feedAdParams,
            final boolean fromAdText,
            final String requestId,
            final IActionDismiss iActionDismiss,
            final IActionDismiss iActionDismissForLock,
            final IActionSwitch actionSwitch) {
        // Feed variant of the deep-link flow, reporting through DataReportUtil.callDeeplink.
        // Failures send result "0" with the codes traced below (1 to 6 and 8); successes send "1"
        // with the launched package. Every failure except a null context falls back to
        // gotoAdLandingPage.
        if (context == null) {
            VOpenLog.d(TAG, "context is null");
            // A null context is still passed to callDeeplink, and no fallback follows.
            DataReportUtil.callDeeplink(context, requestId, adModel, "0", "1");
            return;
        }

        // adModel is dereferenced here without a null check; dealFeedAdClick screens it first.
        final ADDeepLink deepLink = adModel.getDeepLink();

        if (deepLink == null) {
            VOpenLog.d(TAG, "deeplink is null");
            DataReportUtil.callDeeplink(context, requestId, adModel, "0", "2");
            gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
            return;
        }
        if (deepLink.getStatus() == 0) {
            VOpenLog.d(TAG, "deeplink is abnormal");
            // A deep link with status 0 reports code 3, and a null one (above) reports code 2;
            // both then take the landing-page fallback with all three handlers.
            DataReportUtil.callDeeplink(context, requestId, adModel, "0", "3");
            gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);

            return;
        }
        if (TextUtils.isEmpty(deepLink.getUrl())) {
            VOpenLog.d(TAG, "deeplink url is null");
            DataReportUtil.callDeeplink(context, requestId, adModel, "0", "4");
            gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
            return;
        }
        // Substitution and intent parsing are the same as in the other deep-link paths; a parse
        // failure is reported with code 5.
        String deeplinkUrl = CommonHelper.replaceBackUrl(deepLink.getUrl(), backUrlInfo);
        Intent intent = null;
        try {
            intent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VADLog.d(TAG, "dealDeeplink parseUri error", e);
        }

        if (intent == null) {
            DataReportUtil.callDeeplink(context, requestId, adModel, "0", "5");
            gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
            return;
        }

        String adPackage = getAdPackage(adModel);

        if (!TextUtils.isEmpty(adPackage)) {
            intent.setPackage(adPackage);
        }

        // Only exported activities of the pinned package count. An empty match or an uninstalled
        // named package is reported with code 6.
        List<ResolveInfo> resolveInfos = context.getPackageManager().
                queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        ArrayList<ResolveInfo> fitActivityResolveInfos = new ArrayList<>();
        if (resolveInfos != null && !resolveInfos.isEmpty()) {//优先组装出可精确打开的activity
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null && info.activityInfo.exported) {
                    fitActivityResolveInfos.add(info);
                }
            }
        }

        if (fitActivityResolveInfos.isEmpty()
                || (!TextUtils.isEmpty(adPackage) && !isAppInstalled(context, adPackage))) {
            VOpenLog.i(TAG, "no fitActivity");
            DataReportUtil.callDeeplink(context, requestId, adModel, "0", "6");
            gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
            return;
        }

        // dpTarget records the package of the chosen activity and stays empty if no entry has both
        // names.
        ResolveInfo currentInfo;
        String dpTarget = "";
        for (int i = 0; i < fitActivityResolveInfos.size(); i++) {
            currentInfo = fitActivityResolveInfos.get(i);
            if (currentInfo == null) {
                continue;
            }

            if (currentInfo.activityInfo != null
                    && !TextUtils.isEmpty(currentInfo.activityInfo.packageName)
                    && !TextUtils.isEmpty(currentInfo.activityInfo.name)) {
                intent.setClassName(currentInfo.activityInfo.packageName,
                        currentInfo.activityInfo.name);
                if (!currentInfo.activityInfo.packageName.equals(context.getPackageName())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                dpTarget = currentInfo.activityInfo.packageName;
                break;
            }
        }
        // A final copy of the target package is needed because the Runnables below capture it.
        final String finalDpTarget = dpTarget;
        VOpenLog.d(TAG, "go Activity");
        try {
            // The position and token extra is added before any launch form, including the deferred
            // ones.
            deeplinkParams(intent, adModel);
            if (context instanceof Activity) {
                // Under a lock screen, the whole launch runs inside the Runnable handed to
                // iActionDismiss, including its success or failure report and the landing-page
                // fallback, and this method returns at once.
                if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    final Intent finalIntent = intent;
                    iActionDismiss.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            boolean sucess = ((Activity) context).startActivityIfNeeded(finalIntent, -1);
                            if (sucess) {
                                DataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                            } else {
                                DataReportUtil.callDeeplink(context, requestId, adModel, "0", "8");
                                gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
                            }
                        }
                    });
                    return;
                }
                boolean sucess = ((Activity) context).startActivityIfNeeded(intent, -1);//优先使用此方法
                if (sucess) {
                    DataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                } else {
                    DataReportUtil.callDeeplink(context, requestId, adModel, "0", "8");
                    // The non-lock fallback passes null dismiss, lock and switch handlers, so the
                    // landing page opens directly.
                    gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, null, null, null);
                    return;
                }
            } else {
                if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    final Intent finalIntent = intent;
                    iActionDismiss.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            // For a non-Activity context, NEW_TASK is added inside the Runnable
                            // and success is reported without checking the outcome.
                            finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(finalIntent);
                            DataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                        }
                    });
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    DataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                }

            }
        } catch (Exception e) {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.length() > 108) {
                msg = msg.substring(0, 108);
            }
            // A launch exception reports code 8, the same as a refused launch, and takes the
            // landing-page fallback with the caller's handlers.
            DataReportUtil.callDeeplink(context, requestId, adModel, "0", "8");

            gotoAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
            return;
        }

    }

    /**
     * 处理贴片广告点击
     */
    public static void dealPatchAdClick(Context context,
                                       ADModel adModel,
                                       BackUrlInfo backUrlInfo,
                                       FeedAdParams feedAdParams,
                                       boolean fromAdText,
                                       String requestId,
                                       IActionDismiss iActionDismiss) {
        // Same routing as dealFeedAdClick for patch ads, with a single IActionDismiss and no lock
        // or switch handler.
        if (adModel == null) {
            return;
        }

        // As in dealFeedAdClick, download style 2 forces fromAdText true before the style switch.
        if (adModel.getDldStyle() == 2) {
            fromAdText = true;
        }

        VADLog.d(TAG, "begin deal ad clicked");
        switch (adModel.getAdStyle()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 10:
                dealPatchDeeplink(context, adModel, backUrlInfo, feedAdParams, fromAdText, requestId, iActionDismiss);
                break;
            case 8:
                dealRpkQuickLink(context, adModel, backUrlInfo, null, fromAdText, feedAdParams, requestId, fromAdText ? 1 : 2, false, iActionDismiss);
                break;
            case 11://小程序广告
                dealWxMiniProgram(context, adModel, null);
                break;
            default:
                break;
        }
    }

    /**
     * 处理贴片广告深度链接
     */
    private static void dealPatchDeeplink(final Context context, final ADModel adModel, BackUrlInfo backUrlInfo, final FeedAdParams feedAdParams,
            final boolean fromAdText, final String requestId, final IActionDismiss iActionDismiss) {
        // Mirrors dealFeedDeeplink step by step. It reports through
        // PatchDataReportUtil.callDeeplink with the same result and code values and falls back to
        // gotoPatchAdLandingPage.
        if (context == null) {
            VOpenLog.d(TAG, "context is null");
            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "1");
            return;
        }

        // adModel must not be null; dealPatchAdClick checks it before calling.
        final ADDeepLink deepLink = adModel.getDeepLink();

        if (deepLink == null) {
            VOpenLog.d(TAG, "deeplink is null");
            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "2");
            gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss);
            return;
        }
        if (deepLink.getStatus() == 0) {
            VOpenLog.d(TAG, "deeplink is abnormal");
            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "3");
            gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss);

            return;
        }
        if (TextUtils.isEmpty(deepLink.getUrl())) {
            VOpenLog.d(TAG, "deeplink url is null");
            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "4");
            gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss);
            return;
        }
        // The back-URL substitution and parse follow the same rules as the feed variant; a failure
        // is reported with code 5.
        String deeplinkUrl = CommonHelper.replaceBackUrl(deepLink.getUrl(), backUrlInfo);
        Intent intent = null;
        try {
            intent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VADLog.d(TAG, "dealDeeplink parseUri error", e);
        }

        if (intent == null) {
            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "5");
            gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss);
            return;
        }

        String adPackage = getAdPackage(adModel);

        if (!TextUtils.isEmpty(adPackage)) {
            intent.setPackage(adPackage);
        }

        List<ResolveInfo> resolveInfos = context.getPackageManager().
                queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        ArrayList<ResolveInfo> fitActivityResolveInfos = new ArrayList<>();
        if (resolveInfos != null && !resolveInfos.isEmpty()) {//优先组装出可精确打开的activity
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null && info.activityInfo.exported) {
                    fitActivityResolveInfos.add(info);
                }
            }
        }

        // No exported activity, or an uninstalled named package, reports code 6 and falls back.
        if (fitActivityResolveInfos.isEmpty()
                || (!TextUtils.isEmpty(adPackage) && !isAppInstalled(context, adPackage))) {
            VOpenLog.i(TAG, "no fitActivity");
            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "6");
            gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss);
            return;
        }

        ResolveInfo currentInfo;
        String dpTarget = "";
        for (int i = 0; i < fitActivityResolveInfos.size(); i++) {
            currentInfo = fitActivityResolveInfos.get(i);
            if (currentInfo == null) {
                continue;
            }

            if (currentInfo.activityInfo != null
                    && !TextUtils.isEmpty(currentInfo.activityInfo.packageName)
                    && !TextUtils.isEmpty(currentInfo.activityInfo.name)) {
                intent.setClassName(currentInfo.activityInfo.packageName,
                        currentInfo.activityInfo.name);
                if (!currentInfo.activityInfo.packageName.equals(context.getPackageName())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                dpTarget = currentInfo.activityInfo.packageName;
                break;
            }
        }
        // A final copy of the target package, needed by the Runnables below.
        final String finalDpTarget = dpTarget;
        VOpenLog.d(TAG, "go Activity");
        try {
            deeplinkParams(intent, adModel);
            if (context instanceof Activity) {
                // Under a lock screen the launch, its report and any fallback all run inside the
                // Runnable, and this method returns immediately.
                if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    final Intent finalIntent = intent;
                    iActionDismiss.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            boolean sucess = ((Activity) context).startActivityIfNeeded(finalIntent, -1);//优先使用此方法
                            if (sucess) {
                                PatchDataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                            } else {
                                PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "8");
                                gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss);
                            }
                        }
                    });
                    return;
                }
                boolean sucess = ((Activity) context).startActivityIfNeeded(intent, -1);//优先使用此方法
                if (sucess) {
                    PatchDataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                } else {
                    PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "8");
                    // The non-lock fallback passes a null dismiss handler, so the landing page
                    // opens directly.
                    gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, null);
                    return;
                }
            } else {
                if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    final Intent finalIntent = intent;
                    iActionDismiss.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(finalIntent);
                            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                        }
                    });
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    PatchDataReportUtil.callDeeplink(context, requestId, adModel, "1", "", finalDpTarget);
                }

            }
        } catch (Exception e) {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.length() > 108) {
                msg = msg.substring(0, 108);
            }
            // A launch exception reports code 8 and falls back with the caller's dismiss handler.
            PatchDataReportUtil.callDeeplink(context, requestId, adModel, "0", "8");

            gotoPatchAdLandingPage(context, adModel, feedAdParams, fromAdText, requestId, iActionDismiss);
            return;
        }
    }


    /**
     * Returns the advertised app's package, or an empty string when the model or its app info is
     * null. A null package from the app info is returned as it is; callers test it with
     * TextUtils.isEmpty.
     */
    private static String getAdPackage(ADModel adModel) {
        String adPackage = "";
        ADAppInfo appInfo;
        if (adModel != null && (appInfo = adModel.getAppInfo()) != null) {
            adPackage = appInfo.getAppPackage();
        }
        return adPackage;
    }

    /**
     * 根据深度链接拼装错误提示
     */
    private static String getDpErrorMsg(Context context, String dpUrl, boolean isApkInstalled) {
        int index = dpUrl.indexOf("://");
        if (index != -1 && dpUrl.length() > index + 6) {
            dpUrl = dpUrl.substring(0, index + 3) + "..." +
                    dpUrl.substring(dpUrl.length() - 3);
        }

        // If the app is installed, the text says the invoke link is wrong; otherwise it says no
        // matching app was found.
        return isApkInstalled ? "调起" + dpUrl + "链接有误" : "没有找到" + dpUrl + "对应的应用";
    }

    /**
     * Landing-page fallback for feed ads. Styles 2 and 4 open the installed app or go to app
     * detail. Styles 5 and 6 open the installed app, or else the web page when fromAdText is set
     * and app detail otherwise. Styles 1 and 10 open the web page. feedAdParams is read for the
     * package name on app-detail jumps.
     */
    private static void gotoAdLandingPage(final Context context,
            final ADModel adModel,
            final FeedAdParams feedAdParams,
            boolean fromAdText,
            String requestId, IActionDismiss iActionDismiss, IActionDismiss iActionDismissForLock, IActionSwitch actionSwitch) {
        if (adModel == null) {
            VOpenLog.d(TAG, "toAdLandingPage mADModel is null");
            return;
        }

        switch (adModel.getAdStyle()) {

            case 2:
            case 4:
                // isAppInstalled(Context, ADModel) applies the SDK's need-install and installed
                // lists before asking the system.
                if (isAppInstalled(context, adModel)) {
                    openApp(context, adModel, null, iActionDismiss);
                } else {
                    if (fromAdText) {
                        // Only the gotoLandingPage flag differs between the two branches: false
                        // when the click came from ad text, true otherwise.
                        jumpAppDetail(context, adModel, null, false, iActionDismiss, feedAdParams.getPackageName());
                    } else {
                        jumpAppDetail(context, adModel, null, true, iActionDismiss, feedAdParams.getPackageName());
                    }
                }
                break;

            case 5:
            case 6:
                if (isAppInstalled(context, adModel)) {
                    openApp(context, adModel, null, iActionDismiss);
                } else {
                    if (fromAdText) {
                        jumpWebview(context, adModel, null, true, feedAdParams, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
                    } else {
                        jumpAppDetail(context, adModel, null, true, iActionDismiss, feedAdParams.getPackageName());
                    }
                }
                break;

            case 1:
                // Style 1 forwards fromAdText as gotoLandingPage; style 10 below always passes
                // false.
                jumpWebview(context, adModel, null, fromAdText, feedAdParams, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
                break;

            case 10:
                jumpWebview(context, adModel, null, false, feedAdParams, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
                break;

            default:
                VADLog.d(TAG, "toAdLandingPage adStyle is invalid");
                break;
        }
    }

    /**
     * Same decision table as gotoAdLandingPage, but web pages open through the six-argument
     * jumpWebview, so no dismiss, lock or switch handler reaches the web view.
     */
    private static void gotoPatchAdLandingPage(final Context context,
                                          final ADModel adModel,
                                          final FeedAdParams feedAdParams,
                                          boolean fromAdText,
                                          String requestId, IActionDismiss iActionDismiss) {
        if (adModel == null) {
            VOpenLog.d(TAG, "toAdLandingPage mADModel is null");
            return;
        }

        switch (adModel.getAdStyle()) {

            case 2:
            case 4:
                // The installed check and the app-detail choice follow the same rules as
                // gotoAdLandingPage.
                if (isAppInstalled(context, adModel)) {
                    openApp(context, adModel, null, iActionDismiss);
                } else {
                    if (fromAdText) {
                        jumpAppDetail(context, adModel, null, false, iActionDismiss, feedAdParams.getPackageName());
                    } else {
                        jumpAppDetail(context, adModel, null, true, iActionDismiss, feedAdParams.getPackageName());
                    }
                }
                break;

            case 5:
            case 6:
                if (isAppInstalled(context, adModel)) {
                    openApp(context, adModel, null, iActionDismiss);
                } else {
                    if (fromAdText) {
                        jumpWebview(context, adModel, null, true, feedAdParams, requestId);
                    } else {
                        jumpAppDetail(context, adModel, null, true, iActionDismiss, feedAdParams.getPackageName());
                    }
                }
                break;

            case 1:
                jumpWebview(context, adModel, null, fromAdText, feedAdParams, requestId);
                break;

            case 10:
                jumpWebview(context, adModel, null, false, feedAdParams, requestId);
                break;

            default:
                VADLog.d(TAG, "toAdLandingPage adStyle is invalid");
                break;
        }
    }
    /**
     * 跳应用市场或应用详情页
     */
    private static void toAppStore(Context context, ADModel adModel, boolean gotoLandingPage,
                                   ClickableBaseADListener listener) {
        // The listener hears APP_STORE before CommonHelper.openAppStore runs, and gotoLandingPage
        // is forwarded unchanged.
        safelyPreJump(VivoADConstants.AdJumpType.APP_STORE, listener);

        CommonHelper.openAppStore(context, adModel, gotoLandingPage);
    }

    private static void jumpAppDetail(final Context context,
                                      final ADModel adModel,
                                      final ClickableBaseADListener adListener,
                                      final boolean gotoLandingPage, IActionDismiss iActionDismiss, String packageName) {

        // Download type 2 opens the store, deferred when a lock screen is shown; type 1 only logs.
        // Any other type hands the app info JSON to the listener as an APP jump, and without a
        // listener or app info nothing happens.
        switch (adModel.getDownloadType()) {
            case 2:

                if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
                    iActionDismiss.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            toAppStore(context, adModel, gotoLandingPage, adListener);
                        }
                    });
                } else {
                    toAppStore(context, adModel, gotoLandingPage, adListener);
                }
                break;
            case 1://暂时不支持
                VADLog.d(TAG, "expect download by sdk, but not support in this version");
                break;
            default:
                if (adListener != null) {
                    ADAppInfo appInfo = adModel.getAppInfo();
                    if (appInfo != null) {
                        safelyNeedJump(VivoADConstants.AdJumpType.APP, appInfo.getJsonStr(), null,
                                adModel, adListener);
                    }
                }
                break;
        }
    }

    private static void jumpWebview(Context context, ADModel adModel, ClickableBaseADListener adListener,
                                    boolean gotoLandingPage, FeedAdParams feedAdParams, String requestId) {
        // Shorthand that passes no dismiss, lock or switch handler.
        jumpWebview(context, adModel, adListener, gotoLandingPage, feedAdParams, requestId, null, null, null);
    }

    /**
     * 进入h5页面
     */
    private static void jumpWebview(final Context context, final ADModel adModel, final ClickableBaseADListener adListener,
                                    boolean gotoLandingPage, FeedAdParams feedAdParams, String requestId
        , final IActionDismiss iActionDismiss, IActionDismiss iActionDismissForLock, IActionSwitch actionSwitch) {
        // A null context or model returns silently.
        if (context == null || adModel == null) {
            return;
        }

        VADLog.d(TAG, "webview type = " + adModel.getWebViewType());
        // Type 2 defers the external browser whenever a dismiss handler is given, without the
        // lock-screen check the other deferrals make. Type 3 and the listener branch of the
        // default case need a listener, or nothing opens.
        switch (adModel.getWebViewType()) {
            case 1: //内置浏览器打开
                CommonHelper.openUrlInWebView(context, adModel, "", adListener, gotoLandingPage, feedAdParams, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
                break;
            case 2: //外部浏览器打开
                if (iActionDismiss != null) {
                    iActionDismiss.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.openUrlInBrowser(context, adModel.getLinkUrl(), adModel, adListener);
                        }
                    });
                } else {
                    CommonHelper.openUrlInBrowser(context, adModel.getLinkUrl(), adModel, adListener);
                }

                break;
            case 3: //回调开发者
                safelyNeedJump(VivoADConstants.AdJumpType.URL, adModel.getLinkUrl(), null,
                        adModel, adListener);
                break;
            default:
                // If the config prefers the client browser, the URL goes to the listener; when
                // there is no listener, safelyNeedJump returns and nothing opens.
                if (VivoADSdkConfig.getInstance().isClientBrowserFirst()) {
                    safelyNeedJump(VivoADConstants.AdJumpType.URL, adModel.getLinkUrl(), null,
                            adModel, adListener);
                } else {
                    CommonHelper.openUrlInWebView(context, adModel, "", adListener, gotoLandingPage, feedAdParams, requestId, iActionDismiss, iActionDismissForLock, actionSwitch);
                }
                break;
        }
    }

    private static void jumpWebviewForH5AD(Context mContext, ADModel adModel) {
        // Opens the in-SDK web view with no listener, feed params or request id, and only when the
        // model has at least one material.
        if (mContext == null || adModel == null || adModel.getMaterials() == null
                || adModel.getMaterials().size() == 0) {
            VADLog.d(TAG, "jumpWebviewForH5AD failure , param is error");
            return;
        }
        VADLog.d(TAG, "jumpWebviewForH5AD");
        CommonHelper.openUrlInWebView(mContext, adModel, "", null, false, null, "");
    }

    private static void openApp(Context context, ADModel adModel, ClickableBaseADListener adListener,
                                IActionDismiss iActionDismiss) {
        // The listener hears APP_LAUNCH first. The package comes from the app info, or is empty
        // when there is none, and is launched through CommonHelper.openApp, deferred when a lock
        // screen is shown.
        safelyPreJump(VivoADConstants.AdJumpType.APP_LAUNCH, adListener);
        ADAppInfo adAppInfo;
        if (context == null || adModel == null) {
            return;
        }

        // The package is captured into a final local so the Runnable below can use it.
        final String finalPackage = (adAppInfo = adModel.getAppInfo()) == null ? "" : adAppInfo.getAppPackage();
        if (iActionDismiss != null && DataProcessUtil.hasLockScreen(context, adModel)) {
            iActionDismiss.doActionDismiss(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.openApp(context, finalPackage);
                }
            });
        } else {
            CommonHelper.openApp(context, finalPackage);
        }

    }

    /**
     * Checks the model's app-info package with the same list rule as the String overload; a null
     * model, null context or empty package gives false.
     */
    public static boolean isAppInstalled(Context context, ADModel adModel) {
        if (adModel == null || context == null) {
            return false;
        }

        ADAppInfo adAppInfo = adModel.getAppInfo();
        String adPackage = (adAppInfo == null ? "" : adAppInfo.getAppPackage());

        if (TextUtils.isEmpty(adPackage)) {
            return false;
        }

        VivoADSDKImp vivoADSDKImp = VivoADSDKImp.getInstance();
        CopyOnWriteArraySet<String> needInstallSet = vivoADSDKImp.getLocalNeedInstalledAppNameList();
        CopyOnWriteArraySet<String> installedSet = vivoADSDKImp.getInstalledAppNameList();
        //白名单机制
        if (!vivoADSDKImp.isRegisterAppInstallReceiverSuccess() || needInstallSet == null
                || needInstallSet.isEmpty() || installedSet == null || installedSet.isEmpty()
                || !needInstallSet.contains(adPackage)) {
            // The system check alone decides unless the install receiver registered, both sets are
            // non-empty and the package is in the need-install set; in that case the package must
            // also be in the installed set. With need-install {p} and installed {q}, p reads as
            // not installed even if the system has it, while r falls back to the system check.
            return CommonHelper.isAppInstalled(context, adPackage);
        }

        return installedSet.contains(adPackage) && CommonHelper.isAppInstalled(context, adPackage);
    }

    /**
     * Same rule as the model overload, for a bare package name. A null context or an empty name
     * gives false without touching the SDK lists.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        VivoADSDKImp vivoADSDKImp = VivoADSDKImp.getInstance();
        CopyOnWriteArraySet<String> needInstallSet = vivoADSDKImp.getLocalNeedInstalledAppNameList();
        CopyOnWriteArraySet<String> installedSet = vivoADSDKImp.getInstalledAppNameList();
        //白名单机制
        if (!vivoADSDKImp.isRegisterAppInstallReceiverSuccess() || needInstallSet == null
                || needInstallSet.isEmpty() || installedSet == null || installedSet.isEmpty()
                || !needInstallSet.contains(packageName)) {
            return CommonHelper.isAppInstalled(context, packageName);
        }

        // Both conditions must hold, so a package still present in the installed set but removed
        // from the system reads as not installed.
        return installedSet.contains(packageName) && CommonHelper.isAppInstalled(context, packageName);
    }

    /**
     * 拉起Deeplink参数透传
     */
    public static void deeplinkParams(Intent intent, ADModel mADModel) {
        // Adds one string extra built from "positionID:token", passed through
        // HttpUtils.paramsBase64 and then HttpUtils.paramsEncode. A null model adds nothing, and
        // intent must not be null. Callers run it after the component is set and just before the
        // launch.
        if (mADModel != null) {
            intent.putExtra("id_vivo_ad", HttpUtils.paramsEncode(HttpUtils.paramsBase64(mADModel.getPositionID() + ":" + mADModel.getToken())));
        }
    }

    public static void reoprtDeepLink(ADModel adModel, int status, String failReason, String requestId) {
        // Reports with an empty target package, so no dp_Target or version fields are sent. A null
        // model is dropped here; reportDeepLink would also skip it inside its task.
        if (adModel != null) {
            reportDeepLink("", adModel, status, failReason, requestId);
        }
    }

    public static void reportDeepLink(final String dpTarget, final ADModel adModel, final int status, final String failReason,
            final String requestId) {
        // Builds and sends the report on ThreadUtils' executor, so callers return before anything
        // is sent; all arguments are captured as finals for the Callable.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (adModel != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("cfrom", "215");

                    // A request id of "0" counts as absent and is left out; a null id is put as it
                    // is.
                    if (!"0".equals(requestId)) {
                        params.put("reqId", requestId);
                    }

                    params.put("uuid", adModel.getAdUUID());
                    params.put("token", adModel.getToken());
                    params.put("puuid", adModel.getPositionID());

                    // muuid joins material UUIDs with commas and no trailing comma. An empty list
                    // gives "", and a null list leaves the key out.
                    if (adModel.getMaterials() != null) {
                        StringBuilder builder = null;
                        for (ADMaterial material : adModel.getMaterials()) {
                            if (builder == null) {
                                builder = new StringBuilder();
                            } else {
                                builder.append(",");
                            }
                            builder.append(material.getMaterialUUID());
                        }

                        if (builder != null) {
                            params.put("muuid", builder.toString());
                        } else {
                            params.put("muuid", "");
                        }
                    }

                    params.put("status", String.valueOf(status));

                    ADDeepLink deepLink = adModel.getDeepLink();
                    if (deepLink != null) {
                        // Both URLs go through Utils.safeEncode and are sent only when a deep link
                        // exists.
                        params.put("dp_url", Utils.safeEncode(deepLink.getUrl()));
                        params.put("url", Utils.safeEncode(adModel.getLinkUrl()));
                    }

                    // reason is sent only for status 1; success reports leave it out.
                    if (1 == status) {
                        params.put("reason", failReason);
                    }

                    // With a target package, its version code and name are looked up through the
                    // global app context, and both are skipped if that context is null.
                    if (!TextUtils.isEmpty(dpTarget)) {
                        params.put("dp_Target", dpTarget + "");
                        Context context = VAdContext.getGAppContext();
                        if (context != null) {
                            params.put("dp_Tversioncode", CommonHelper.getVersionCode(context, dpTarget) + "");
                            params.put("dp_Tversion", CommonHelper.getVersionName(context, dpTarget) + "");
                        }
                    }

                    ReportUtils.sendReporter("https://adlog.example/upDeeplink", params);

                    // After the upload is sent, the click reporter also receives the status as a
                    // string.
                    ReportHelper.AdClickReporter.INSTANCE.report(adModel, null, status + "");
                }
                return null;
            }
        });
    }
    /**
     * 回调监听器，捕获其抛出的异常
     */
    public static void safelyNeedJump(final VivoADConstants.AdJumpType adJumpType, final String referData,
                                      final String deepLink, final ADModel adModel,
                                      final ClickableBaseADListener adListener) {
        // A null listener means nothing happens. An exception thrown by onNeedJump is only logged,
        // so click handling continues after it.
        if (adListener == null) {
            return;
        }

        try {
            adListener.onNeedJump(adJumpType, referData, deepLink, adModel);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }

    }

    public static void safelyPreJump(final VivoADConstants.AdJumpType adJumpType,
                                     final ClickableBaseADListener adListener) {
        // Same guard as safelyNeedJump, for onPreJump: no listener, no call, and exceptions are
        // only logged.
        if (adListener == null) {
            return;
        }

        try {
            adListener.onPreJump(adJumpType);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    private static void toAdLandingPage(Context context, ADModel adModel, boolean fromDeeplink,
                                        final ClickableBaseADListener adListener, boolean isFromLockScreen,
                                        boolean gotoLandingPage) {

        // Fallback for the listener-based dealDeeplink. Style 2 or any lock-screen click opens the
        // installed app or goes to app detail. Styles 5 and 6 open the installed app, or else hand
        // download JSON to the listener or open the web page. Styles 1 and 10 open the web page.
        if (adModel == null) {
            VADLog.d(TAG, "toAdLandingPage mADModel is null");
            return;
        }

        final ADDeepLink deepLink = adModel.getDeepLink();
        int adStyle = adModel.getAdStyle();

        // isFromLockScreen overrides the style, so a lock-screen click of style 1 also takes the
        // app-or-store path.
        if (adStyle == 2 || isFromLockScreen) {
            if (isAppInstalled(context, adModel)) {
                // The toast is shown only when the model carries a deep link, since a missing deep
                // link also arrives here.
                if (deepLink != null) {
                    ToastUtil.showToast(context, "调起链接有误", Toast.LENGTH_LONG);
                }
                openApp(context, adModel, adListener, null);
            } else {
                if (deepLink != null) {
                    ToastUtil.showToast(context, "没有找到对应的应用", Toast.LENGTH_LONG);
                }
                // No dismiss handler and no package name are passed, so the store or listener jump
                // happens directly.
                jumpAppDetail(context, adModel, adListener, gotoLandingPage, null, null);
            }
            return;
        }

        switch (adStyle) {

            case 5:
            case 6:
                if (isAppInstalled(context, adModel)) {
                    if (deepLink != null) {
                        ToastUtil.showToast(context, "调起链接有误", Toast.LENGTH_LONG);
                    }
                    openApp(context, adModel, adListener, null);
                } else {

                    // Manual download needs both the config flag and a listener; otherwise the web
                    // page is the fallback even when manual download is configured.
                    if (VivoADSdkConfig.getInstance().isManualDownload() && adListener != null) {
                        safelyNeedJump(VivoADConstants.AdJumpType.H5_DOWNLOAD, adModel.getLinkUrl(),
                                buildDownloadJSON(adModel), adModel, adListener);
                    } else {
                        jumpWebview(context, adModel, adListener, false, null, "");
                    }
                }
                break;

            case 1:
            case 10:
                // Styles 1 and 10 always pass gotoLandingPage false, whatever the caller's flag
                // was.
                jumpWebview(context, adModel, adListener, false, null, "");
                break;

            default:
                VADLog.d(TAG, "toAdLandingPage adStyle is invalid");
                break;
        }
    }
}
