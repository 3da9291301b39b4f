/*
 * Builds and drives a WebView that shows an ad's detail page. The constructor syncs cookies,
 * enables JavaScript, wraps the view in a WebViewWrapper and a shared JsUrlLoader, and registers
 * two JavaScript bridges on that loader. It then attaches the chrome and page clients, which read
 * this object's public fields back when their callbacks fire. loadUrl may rewrite the URL before
 * loading it and records the result on the loader, and onDestroy tears the view down.
 */
package com.vivo.ad.adsdk.vivo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.report.detail.AdReportDetail;
import com.vivo.ad.adsdk.utils.WebCookieUtils;
import com.vivo.ad.adsdk.view.WebViewWrapper;
import com.vivo.ad.adsdk.view.detail.AdDetailBaseView;
import com.vivo.ad.adsdk.vivo.js.AdDownloadJavaScript;
import com.vivo.ad.adsdk.vivo.js.AdWebClientJsInterface;
import com.vivo.ad.adsdk.vivo.js.AppListCache;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.ad.adsdk.vivo.view.webview.JsUrlLoader;

/**
 * Collaborators sit in public fields so DetailChromeClient and DetailWebViewClient can read the
 * context, view, ad model, title view and reporter directly.
 */
public class AdDetailWebPage implements DetailLifecycle {

    public WebView webView;
    public Context context;
    public WebViewWrapper webContainer;
    public AdButtonModel adInfo;
    public AdWebClientJsInterface jsInterface;
    /**
     * Shared by both JavaScript bridges and the callback cache; loadUrl keeps its url and script
     * fields in step with each load.
     */
    public JsUrlLoader webViewState;
    public VivoAdModel vivoAdModel;
    public AppListCache jsCallbackHandler;
    public int adPosition;
    public AdDetailBaseView detailView;
    public AdReportDetail reporter;

    public AdDetailWebPage(Context context, AdButtonModel adInfo, AdDetailBaseView detailView, AdReportDetail reporter, int adPosition) {
        this.context = context;
        webView = new WebView(context);
        webContainer = new WebViewWrapper(webView);
        this.adInfo = adInfo;
        this.adPosition = adPosition;
        this.detailView = detailView;
        vivoAdModel = adInfo.getModel();
        this.reporter = reporter;
        // Cookies are synced before any page can be loaded into the new view.
        WebCookieUtils.syncCookies();

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // JavaScript must be on for the two bridges registered below to be reachable from page
            // scripts.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
        }
        if (webView != null && webContainer != null) {
            webViewState = new JsUrlLoader(webContainer);

            if (jsCallbackHandler == null) {
                jsCallbackHandler = new AppListCache(webViewState);
            }

            // Page scripts reach this bridge as AppWebClient and the download bridge as
            // downloadAdScript; both work through the same JsUrlLoader.
            jsInterface = new AdWebClientJsInterface(webViewState, this.adInfo, this.context, jsCallbackHandler, this.adPosition);
            webView.addJavascriptInterface(jsInterface, "AppWebClient");


            AdDownloadJavaScript adDownloadJavaScript = new AdDownloadJavaScript(context, this.adInfo, webViewState);
            webView.addJavascriptInterface(adDownloadJavaScript, "downloadAdScript");

        }

        if (webView != null) {
            // Both clients keep this page and read its fields at callback time, so the fields are
            // filled before they are attached.
            webView.setWebChromeClient(new DetailChromeClient(this));
            webView.setWebViewClient(new DetailWebViewClient(this));
        }
    }

    /**
     * Reports whether the WebView has history to return to; pair it with goBack.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void loadUrl(String url) {
        // When url is empty or equals the ad model's url and the model's adStyle is "2" (ignoring
        // case), the model's url with resource=101 appended is loaded instead, e.g. page?id=7
        // becomes page?id=7&resource=101; otherwise url is loaded unchanged, even when empty.
        if (TextUtils.isEmpty(url) || (vivoAdModel != null && TextUtils.equals(url, vivoAdModel.url))) {
            if ((vivoAdModel != null)) {
                String videoUrl = vivoAdModel.url;
                if ("2".equalsIgnoreCase(vivoAdModel.adStyle)) {
                    Uri.Builder builder = Uri.parse(videoUrl).buildUpon();
                    url = builder.appendQueryParameter("resource", String.valueOf(101)).toString();
                }
            }
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
        if (webViewState != null) {
            // Both loader fields record the URL actually sent to the view, after any rewrite
            // above.
            webViewState.url = webViewState.script = url;
        }
    }

    @Override
    public void onDestroy() {
        // The callback cache drops its view reference so it stops pointing at the view being
        // destroyed.
        if (jsCallbackHandler != null) {
            jsCallbackHandler.webView = null;
        }
        if (webView != null) {
            webView.onPause();
            webView.destroy();
            webView.removeAllViews();
        }
    }

    /**
     * Resume and pause need no work here; only destroy releases the view.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
