/*
 * Handles page events for the WebView built by AdDetailWebPage. Finished loads and load errors are
 * reported through the page's AdReportDetail, link clicks go to the SDK's deep-link handler when
 * one is registered, and connection failures can show a network dialog. The two static helpers
 * read the active network from the core context; the error handler combines them to decide whether
 * the dialog is shown.
 */
package com.vivo.ad.adsdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.adsdk.deeplink.DeepLinkHandler;
import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder;
import com.vivo.ad.adsdk.report.detail.AdReportDetail;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.util.Objects;

public class DetailWebViewClient extends WebViewClient {

    public final AdDetailWebPage detail;

    public DetailWebViewClient(AdDetailWebPage detail) {
        this.detail = detail;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Objects.requireNonNull(detail);
        AdLog.a("AdDetailHandler", "onPageFinished():,url=" + url);
        // Each finished load is reported with value 0 and an empty message.
        detail.reporter.reportEvent("00428|216", 0, "");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Calling super forwards main-frame errors to the four-argument overload below, where
        // reporting and the dialog are handled.
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Objects.requireNonNull(detail);
        // The log records the page currently shown, not the target url.
        AdLog.a("AdDetailHandler", "shouldOverrideUrlLoading  url=" + view.getUrl());
        if (AdManagerHolder.AdSdkManager.getDeepLinkHandler() != null) {
            DeepLinkHandler deepLinkHandler = AdManagerHolder.AdSdkManager.getDeepLinkHandler();
            // detail.context is cast to Activity, so this branch needs the page to have been built
            // with an Activity context.
            Activity activity = (Activity) detail.context;
            // Empty strings stand in for the current url and title when the page has no view.
            String currentUrl = (detail.webView != null) ? detail.webView.getUrl() : "";
            String title = (detail.webView != null) ? detail.webView.getTitle() : "";
            return deepLinkHandler.openDeepLink(activity, url, 4, currentUrl, title, detail.vivoAdModel, "6");
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Objects.requireNonNull(detail);
        AdLog.d("AdDetailHandler", "onReceivedError() errorCode= " + errorCode + ",description=" + description);
        boolean isBackgroundNetConnected = isBackgroundNetConnected();
        boolean isNetConnected = isNetConnected();
        // Codes -2 (host lookup) and -6 (connect) qualify outright, and -5 (proxy authentication)
        // only when the active network is not connected; all three also need no available active
        // network, so a -2 with Wi-Fi available shows nothing, while a -2 with no network shows
        // the dialog.
        if ((errorCode == -2 || errorCode == -6 || (errorCode == -5 && !isNetConnected)) && !isBackgroundNetConnected) {
            Objects.requireNonNull(detail);
            AdLog.d("AdDetailHandler", "createAndShowNetworkDialog() ");
            // The dialog is only shown when QCrashUtils.isActivityAlive accepts the page's
            // context.
            if (com.qiniu.droid.qcrash.QCrashUtils.isActivityAlive(detail.context)) {
                AdManagerHolder.AdSdkManager.dialogHelper.createNetworkDialog(detail.context).show();
            }
        }
        AdReportDetail reportDetail = detail.reporter;
        // Every error reaching this overload is reported with its code and description, whether or
        // not a dialog was shown.
        reportDetail.reportEvent("00429|216", errorCode, description);
    }

    /**
     * True only when an active network exists, reports connected and is in the CONNECTED state; a
     * missing context, missing service, no active network or an exception all give false.
     */
    public static boolean isNetConnected() {
        Context context = AdSdkUtils.getCoreContext();
        boolean isConnected = false;
        if (context != null) {
            NetworkInfo networkInfo;
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                try {
                    networkInfo = connectivity.getActiveNetworkInfo();
                    isConnected = (networkInfo != null && networkInfo.isConnected()) && networkInfo.getState() == NetworkInfo.State.CONNECTED;
                } catch (Exception e) {
                    AdLog.e("NetworkUtilities", e.getMessage());
                }
            }
        }
        return isConnected;
    }

    /**
     * Looser than isNetConnected: true whenever an active network exists and reports available,
     * even if not yet connected; every failure path gives false.
     */
    public static boolean isBackgroundNetConnected() {
        boolean isAvailable = false;
        Context context = AdSdkUtils.getCoreContext();
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                try {
                    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        isAvailable = networkInfo.isAvailable();
                    }
                } catch (Exception e) {
                    AdLog.e("NetworkUtilities", e.getMessage());
                }
            }
        }
        return isAvailable;
    }
}
