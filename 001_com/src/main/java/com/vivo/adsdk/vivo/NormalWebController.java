/*
 * Hosts an ad landing page in a WebView that this class creates itself, and links that WebView to
 * the surrounding detail view and report manager. The constructor runs init, which applies
 * settings, registers two JavaScript bridges built around one shared WebLoad, and then installs
 * the chrome and page clients. Those clients copy cleaned page titles into the detail view and
 * report page finishes and errors. They also hand URL overrides to the SDK's deep-link handler
 * when one is set, and show a no-network dialog for some connection errors. loadAdUrl picks the
 * URL to show and records it in WebLoad, while onDestroy tears down the download controller before
 * the WebView.
 */
package com.vivo.adsdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.detail.AdDetailReportManger;
import com.vivo.adsdk.utils.ActivityUtils;
import com.vivo.adsdk.utils.CookieUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.view.ProxyWebView;
import com.vivo.adsdk.view.detail.AdDetailView;
import com.vivo.adsdk.vivo.js.AdDownloadJavaScript;
import com.vivo.adsdk.vivo.js.AdWebClientJsInterface;
import com.vivo.adsdk.vivo.js.DownloadAdProxyController;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.adsdk.vivo.view.webview.WebLoad;

/**
 * Web页面及点击处理类
 */

public class NormalWebController implements IWebLandingController {
    /**
     * Appended as the value of the "resource" query parameter by handleUrl when the ad style is
     * "2".
     */
    public static final int RESOURCE_FEED_LIST = 101; // feed list
    public ProxyWebView mProxy;
    public AdDetailView mAdDetailView;
    /**
     * An instance field rather than a constant; it is read inside the anonymous clients below.
     */
    public String TAG = "AdDetailHandler";
    public Context mContext;
    public WebView mWebView;
    /**
     * Created in addJavascriptInterface only if still null, and released in onDestroy.
     */
    public DownloadAdProxyController mController;
    public VivoAdTemplate mAdLandingInfo;
    public VivoAdModel mModel;
    public String mUrl;
    public AdDetailReportManger mReportManager;
    public WebLoad mWebLoadJs;

    //js
    public AdWebClientJsInterface mAdWebClientJs;
    /**
     * Passed unchanged to AdWebClientJsInterface.
     */
    public int mFrom;

    /**
     * landingInfo must not be null because getAdModel is called on it; the WebView and its proxy
     * must exist before init, which registers bridges on them.
     */
    public NormalWebController(Context context, VivoAdTemplate landingInfo, AdDetailView detailView, AdDetailReportManger detailReportService
            , int from) {
        this.mContext = context;
        this.mWebView = new WebView(mContext);
        this.mProxy = new ProxyWebView(mWebView);
        this.mAdLandingInfo = landingInfo;
        this.mFrom = from;
        this.mAdDetailView = detailView;
        this.mModel = landingInfo.getAdModel();
        this.mReportManager = detailReportService;
        // Cookies are initialised before any page can be loaded through this WebView.
        CookieUtils.init();
        init();
    }

    public void init() {
        // Order matters: JavaScript is enabled before the bridges are added, and the clients are
        // installed last.
        setSetting();
        addJavascriptInterface();
        initWebSetting();
    }

    private void setSetting() {
        WebSettings settings = mWebView.getSettings();
        if (settings == null) {
            return;
        }
        // JavaScript must be on for the page to reach the two bridge objects registered next.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
    }

    private void addJavascriptInterface() {
        if (mWebView == null || mProxy == null) {
            return;
        }
        // The same WebLoad backs both bridges and the download controller, and later receives the
        // loaded URL in loadAdUrl.
        mWebLoadJs = new WebLoad(mProxy);
        if (mController == null) {
            mController = new DownloadAdProxyController(mWebLoadJs);
        }
        mAdWebClientJs = new AdWebClientJsInterface(mWebLoadJs, mAdLandingInfo, mContext, mController, mFrom);

        // Page scripts reach these objects by the names "AppWebClient" and "downloadAdScript".
        mWebView.addJavascriptInterface(mAdWebClientJs, "AppWebClient");
        mWebView.addJavascriptInterface(new AdDownloadJavaScript(mContext, mAdLandingInfo, mWebLoadJs), "downloadAdScript");
    }

    private void initWebSetting() {
        if (mWebView == null) {
            return;
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.i(TAG, "receive title: " + title);
                // Removes every Unicode "other" character, such as control and zero-width format
                // characters; for example, a title with a zero-width space inside becomes the same
                // text without it.
                String newTitle = title.replaceAll("\\p{C}", "");
                // A title that is empty after cleaning leaves the current header text in place.
                if (!TextUtils.isEmpty(newTitle) && mAdDetailView != null) {
                    if (mAdDetailView.getTitle() != null) {
                        mAdDetailView.getTitle().setText(newTitle);
                    }
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d(TAG, "onPageFinished():,url=" + url);
                if (mAdDetailView != null) {
                    mAdDetailView.webLoadFinish();
                }
                // Called on every page finish, including redirects and pages reached after the
                // first; mReportManager is used without a null check.
                mReportManager.reportAppDetailMonitorPageLoadFinish();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The base implementation forwards main-frame errors to the older onReceivedError
                // overload below, where the reporting happens.
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Logs the page currently shown, not the target url argument.
                LogUtils.d(TAG, "shouldOverrideUrlLoading  url=" + view.getUrl());
                if (AdSdk.getInstance().getDeepLinkHandler() != null) {
                    // The handler's boolean decides whether the WebView skips the load; it
                    // receives the current page URL and title, the feed-ad position and the H5
                    // source code, and mContext must be an Activity for the cast.
                    return AdSdk.getInstance().getDeepLinkHandler().shouldOverrideUrlLoading((Activity) mContext, url,
                            IAdOpenPosition.POSITION_FEEDAD, mWebView != null ? mWebView.getUrl() : ""
                            , mWebView != null ? mWebView.getTitle() : "", mModel, DLFROM_H5);
                } else {
                    // Without a deep-link handler, the WebView's default handling applies.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.i(TAG, "onReceivedError() errorCode= " + errorCode + ",description=" + description);
                boolean netConnected = NetworkUtilities.isNetworkAvailabe(AdSdk.getContext());
                boolean netRunning = NetworkUtilities.isConnect(AdSdk.getContext());
                // && binds tighter than ||, so netRunning only qualifies the proxy-authentication
                // code: for example, a host-lookup error with netConnected false shows the dialog
                // whatever netRunning is, while any error with netConnected true never does.
                if ((errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION && netRunning == false) && netConnected == false) {
                    LogUtils.i(TAG, "createAndShowNetworkDialog() ");
                    // The dialog is shown only while the hosting activity is still active.
                    if (ActivityUtils.isActivityActive(mContext)) {
                        AdSdk.getInstance().getAdSdkProxy().createWebNoNetDialog(mContext).show();
                    }
                }
                // Every error reaching this overload is reported, whether or not a dialog was
                // shown.
                mReportManager.reportAppDetailMonitorPageError(errorCode, description);
            }
        });
    }

    /**
     * 获取webView
     */
    public View getWebView() {
        return mWebView;
    }

    /**
     * Returns "" for a null model; when adStyle equals "2" (case ignored), resource=101 is
     * appended, so a model URL whose query is x=1 becomes x=1&resource=101.
     */
    private String handleUrl(VivoAdModel model) {
        if (model == null) return "";
        String url = model.url;
        if ("2".equalsIgnoreCase(model.adStyle)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("resource", String.valueOf(RESOURCE_FEED_LIST)).toString();
        }
        return url;
    }

    /**
     * An empty url falls back to the model URL after handleUrl; a url equal to the model URL also
     * goes through handleUrl; any other url, or any url when there is no model, is loaded as
     * given.
     */
    public void loadAdUrl(String url) {
        mUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (mModel != null) {
                if (TextUtils.equals(url, mModel.url)) {
                    mUrl = handleUrl(mModel);
                } else {
                    mUrl = url;
                }
            }
        } else {
            mUrl = handleUrl(mModel);
        }
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
        if (mWebLoadJs != null) {
            // WebLoad keeps the URL chosen here so the bridges sharing it can read it.
            mWebLoadJs.setLoadUrl(mUrl);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * The reload flag is not read, and this overload neither applies handleUrl nor updates
     * WebLoad.
     */
    public void loadAdUrl(String url, boolean reload) {
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }


    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public String getUrl() {
        if (mWebView != null) {
            // The WebView may return null here, for example before any page has loaded.
            String url = mWebView.getUrl();
            return url;
        }
        return "";
    }

    public String getTitle() {
        if (mWebView != null) {
            return mWebView.getTitle();
        }
        return "";
    }


    @Override
    public void destroy() {
        if (mWebView != null) {
            // The WebView is paused before it is destroyed, and its child views are removed
            // afterwards.
            mWebView.onPause();
            mWebView.destroy();
            mWebView.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        // The download controller is released first, then the WebView through destroy.
        if (mController != null) {
            mController.destroy();
        }
        destroy();
    }

    @Override
    public void onSkinChanged() {

    }
}
