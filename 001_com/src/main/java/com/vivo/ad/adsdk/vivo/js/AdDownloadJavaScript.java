/*
 * Exposes one JavaScript-callable method to a web page. The constructor captures the button model,
 * its ad model and the deep link URL. Later, streamDownloadApp checks the page URL with the
 * environment's checker. It then opens the installed app, by deep link or by package launch, or
 * sends the user to the app store. Both paths report an exposure first. The web view passed in
 * must be a JsUrlLoader, because its url field is read through a cast.
 */
package com.vivo.ad.adsdk.vivo.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.AllowAllSafeChecker;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.report.AdReportManager;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.ad.adsdk.vivo.view.webview.JsUrlLoader;
import com.vivo.ad.adsdk.vivo.view.webview.WebViewMarker;

public class AdDownloadJavaScript {
    public VivoAdModel adModel;
    public Context context;
    public WebViewMarker webView;
    public AdButtonModel adData;

    /**
     * Empty string when the model or its deep link is absent, otherwise the deep link's url as
     * given; in this class it only appears in the log line of streamDownloadApp.
     */
    public String deepLinkUrl = "";

    public AdDownloadJavaScript(Context context, AdButtonModel adData, WebViewMarker webViewMarker) {
        this.context = context;
        this.webView = webViewMarker;
        this.adData = adData;
        if (adData != null) {
            this.adModel = adData.getModel();
        }
        // 先看deeplink里有没有urls
        VivoAdModel.DeepLink deepLink = adModel != null ? adModel.deepLink : null;
        deepLinkUrl = deepLink != null ? deepLink.url : "";
    }

    @JavascriptInterface
    public void streamDownloadApp() {
        AdLog.d("AdDownloadJavaScript", "streamDowanloadApp ,mDeepLinkUrl =" + deepLinkUrl + ",mAdInfo=" + adModel);
        // 检查webview的url和originurl是否安全
        boolean isSafe = false;
        // A null model or web view leaves isSafe false, so the method returns below; after that
        // return both are known to be non-null.
        if (adModel != null && webView != null) {
            AdEnvironment environment = AdEnvironment.Holder.INSTANCE;
            // Installs an AllowAllSafeChecker when the shared environment has none, so validate is
            // never called on a null checker.
            if (environment.safeChecker == null) {
                environment.safeChecker = new AllowAllSafeChecker(environment);
            }
            isSafe = environment.safeChecker.validate(((JsUrlLoader) webView).url, "downloadAdScript",
                    "streamDownloadApp");
            if (!isSafe) {
                environment = AdEnvironment.Holder.INSTANCE;
                if (environment.safeChecker == null) {
                    environment.safeChecker = new AllowAllSafeChecker(environment);
                }
                isSafe = environment.safeChecker.validate(((JsUrlLoader) webView).url, "downloadAdScript",
                        "streamDownloadApp");
            }
        }
        if (!isSafe) {
            if (webView != null) {
                AdLog.w("AdDownloadJavaScript", "isUnSafeUrl =  url=" + ((JsUrlLoader) webView).url
                        + ",getOriginUrl=" + ((JsUrlLoader) webView).url);
            }
            return;
        }
        // The installed state is looked up only when the app info names a package; otherwise the
        // store path is taken.
        boolean isApplicationInstaller = false;
        VivoAdAppInfo appInfo = adModel.appInfo;
        if (appInfo != null && !TextUtils.isEmpty(appInfo.appPackage)) {
            isApplicationInstaller = AppStatusManager.INSTANCE.isInstalled(adModel.appInfo.appPackage);
        }
        // With adData null, the else branch runs even for an installed app, and reportAdExposure
        // then receives null.
        if (adData != null && isApplicationInstaller) {
            AdReportManager.reportAdExposure(adData, ((JsUrlLoader) webView).url, isApplicationInstaller);
            if (adData.hasDeepLink()) {
                // A deep link that opens ends the method; otherwise control falls through to
                // launching by package name.
                boolean open = AdEnvironment.Holder.INSTANCE.getDeepLinkHandler().canOpenDeepLink(adData.getModel(), context, 4,
                        6);
                if (open) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(adData.pkgName)) {
                // Launch failures are caught and printed, so the exception does not propagate back
                // to the page's call.
                try {
                    AppLaunchUtils.launchApp(context, adData.pkgName);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            AdReportManager.reportAdExposure(adData, ((JsUrlLoader) webView).url, isApplicationInstaller);
            // appInfo is checked here because the store jump needs its id, package and parameters;
            // adModel is already non-null at this point.
            if (adModel != null && adModel.appInfo != null) {
                AdSdkUtils.jumpToAppStore(context, adModel.appInfo.id, adModel.appInfo.appPackage, adModel.appInfo.encryptParam, adModel.appInfo.thirdStParam);
            }
        }
    }

}
