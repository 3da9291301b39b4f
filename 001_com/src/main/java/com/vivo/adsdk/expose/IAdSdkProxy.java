/*
 * Single entry point through which the SDK asks the host app for its implementations: video-play
 * listener, configuration, sharing, downloads, analytics, deep links, URL checking and web view
 * creation. It also has the host show a custom toast or build a no-network dialog. IWebViewProxy
 * declares the same dialog method.
 */
package com.vivo.adsdk.expose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.vivo.adsdk.deeplink.IVivoDeepLink;
import com.vivo.adsdk.download.IAdDownloadProxy;
import com.vivo.adsdk.expose.adinterface.IConfig;
import com.vivo.adsdk.expose.adinterface.IShareInfo;
import com.vivo.adsdk.expose.adinterface.IWebViewProxy;
import com.vivo.adsdk.report.IDataAnalyticsUtil;
import com.vivo.adsdk.safe.IUrlSafeCheck;
import com.vivo.adsdk.video.IAdVideoPlayListener;

public interface IAdSdkProxy {
    IAdVideoPlayListener getAdVideoPlayListener();

    IConfig getIConfig();

    IShareInfo getIShareInfo();

    IAdDownloadProxy getAdDownloadProxy();

    IDataAnalyticsUtil getDataAnalyticsUtil();

    IVivoDeepLink getDeepLinkProxy();

    IUrlSafeCheck getUrlSafeCheck();

    IWebViewProxy getWebViewCreateProxy();

    void showCustomToast(Activity activity);

    AlertDialog createWebNoNetDialog(Context context);
}
