/*
 * Shows an ad landing page in a BrowserWebView and reports on how it loads. The constructor picks
 * the URL and adopts a preloaded web view when its view tag marks it as cache- or webkit-prepared,
 * then calls init to install the web callbacks and JavaScript bridges, and registers for download
 * events. loadAdUrl either loads at once, waits until the view is attached to a window, or skips
 * loading for a cache-preloaded page; it also sends H5 link ads without a deep link through
 * AdInterceptor. The callbacks share isWebClick, isForceReload and mIsErrorPage to decide what the
 * first-frame callback reports, and onDestroy undoes the registration, bridges and callbacks
 * before destroying the web view.
 */
package com.vivo.adsdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdDownloadObserver;
import com.vivo.adsdk.download.IAdDownloadObserver;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.detail.AdDetailReportManger;
import com.vivo.adsdk.urlcheck.AdInterceptor;
import com.vivo.adsdk.utils.ActivityUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.view.detail.AdDetailView;
import com.vivo.adsdk.vivo.js.AdDownloadJavaScript;
import com.vivo.adsdk.vivo.js.AdWebClientJsInterface;
import com.vivo.adsdk.vivo.js.DownloadAdProxyController;
import com.vivo.adsdk.vivo.js.IShareJsInterface;
import com.vivo.adsdk.vivo.js.NovelAbstractInterface;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.adsdk.vivo.view.webview.WebLoad;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.common.utils.ViewUtils;
import com.vivo.content.common.v5webview.client.WebSettingImpl;
import com.vivo.content.common.webapi.IWebChromeClientCallback;
import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.content.common.webapi.adapter.WebChromeClientAdapter;
import com.vivo.content.common.webapi.adapter.WebViewClientAdapter;
import com.vivo.content.common.webapi.adapter.WebViewExAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VivoWebController implements IWebLandingController, IAdDownloadObserver {
    public String TAG = "VivoWebController";
    /**
     * Preload type values compared against the created web view's tag; "0" is kept when the tag is
     * missing or matches neither of the other two.
     */
    public String PRE_LOAD_DEFAULT = "0";
    public String PRE_LOAD_CACHE = "1";
    public String PRE_LOAD_WEBKIT = "2";
    /**
     * Changed only in the constructor; the cache type makes loadAdUrl skip loading, and the value
     * goes out with the load-finish report.
     */
    public String mPreloadType = PRE_LOAD_DEFAULT;
    /**
     * 标记webview是否有点击过操作
     */
    public boolean isWebClick = false;
    /**
     * 标记是否为强制reload，强制reload后的首帧不上报
     */
    public volatile boolean isForceReload = false;
    public AdDetailView mlandingView;
    public String mUrl;
    public int mFrom;
    public BrowserWebView mWebView;
    public Context mContext;
    public VivoAdModel mModel;
    public VivoAdTemplate mAdVivoAdTemplate;
    /**
     * downloadChange forwards only events whose package equals this, so while it is empty every
     * download event is ignored.
     */
    public String mAppPackage = "";
    public AdWebClientJsInterface mAdWebClientJs;
    public DownloadAdProxyController mController;
    public WebLoad mIwebload;
    public AdDetailReportManger mReportManager;
    public View.OnAttachStateChangeListener mOnAttachStateChangeListener;
    /**
     * Set by onReceivedError and cleared by onPageStarted; the first-frame callback reports "0"
     * while it is set and "1" otherwise.
     */
    public boolean mIsErrorPage;

    public IShareJsInterface mShareJsInterface;

    public NovelAbstractInterface mNovelShortCutJsObject;
    public NovelAbstractInterface mNovelAbstractInterface;
    /**
     * Names under which the novel bridges' JS objects are exposed to page scripts.
     */
    public String JS_NAME_NOVEL_JS = "novelJs";
    public String JS_NAME_NOVEL_SHORTCUT_JS = "novelShortCutJs";

    public static final String LANDING_TYPE_DEFAULT = "landingsite";
    /**
     * Landing type sent with the landing URL report: the click type once any touch was
     * acknowledged before the first frame, the last type otherwise.
     */
    public static final String LANDING_TYPE_LAST = "lastlandingsite";
    public static final String LANDING_TYPE_CLICK = "clicklandingsite";

    //广告资源来源：列表、详情
    public static final int RESOURCE_FEED_LIST = 101;
    public static final int RESOURCE_FEED_DETAIL = 102;

    public IWebChromeClientCallback mWebChromeClient = new WebChromeClientAdapter() {
        @Override
        public void onReceivedTitle(BrowserWebView browserWebView, String title) {
            super.onReceivedTitle(browserWebView, title);
            LogUtils.i(TAG,"receive title: " + title);
            title = title.replaceAll("\\p{C}","");
            if (!TextUtils.isEmpty(title) && mlandingView != null && mlandingView.getTitle() != null){
                mlandingView.getTitle().setText(title);
            }
        }
    };

    /**
     * Returns before setting any field when the template is null. A non-empty strPreUrl is used as
     * is when there is no model or it differs from model.url; otherwise handleUrl builds the URL,
     * so a strPreUrl equal to model.url with adStyle "2" still gets the resource parameter.
     */
    public VivoWebController(Context context, VivoAdTemplate adTemplate,
               AdDetailView mAdDetailView, AdDetailReportManger reportManger, int i, String strPreUrl) {
        if (adTemplate == null) {
            return;
        }

        mContext = context;
        mAdVivoAdTemplate = adTemplate;
        mlandingView = mAdDetailView;
        mModel = adTemplate.getAdModel();
        mFrom = i;
        boolean hasUrl = !TextUtils.isEmpty(strPreUrl);
        if (hasUrl) {
            if (mModel == null || !TextUtils.equals(strPreUrl, mModel.url)) {
                mUrl = strPreUrl;
            } else {
                mUrl = handleUrl(mModel);
            }
        } else {
            mUrl = handleUrl(mModel);
        }
        // Cleared before the blank-page check below, so the first-frame callback skips reporting
        // only for a reload started in this constructor.
        isForceReload = false;
        // The proxy may hand back a preloaded web view; its view tag tells how it was prepared and
        // is read below.
        mWebView = AdSdk.getInstance().getWebViewProxy().createWebView(context, mUrl,mAdDetailView.getTitle());

        mReportManager = reportManger;

        String tag = null;
        if (mAdVivoAdTemplate != null) {
            // The download title is shown first and replaced by the web view's own title when that
            // is non-empty.
            mlandingView.getTitle().setText(mAdVivoAdTemplate.getAdDownloadTitle());
        }
        if (mWebView != null && mWebView.getView() != null) {
            tag = (String) mWebView.getView().getTag();
            if (mlandingView != null && mlandingView.getTitle() != null && !TextUtils.isEmpty(mWebView.getTitle())) {
                mlandingView.getTitle().setText(mWebView.getTitle());
            }
        }

        // Only tags "1" or "2" change the preload type; any other tag keeps "0".
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(PRE_LOAD_CACHE) || tag.equals(PRE_LOAD_WEBKIT)) {
                mPreloadType = tag;
            }
        }

        if (PRE_LOAD_CACHE.equals(mPreloadType)) { //缓存创建的
            // A cache-preloaded view with zero height is taken as blank and reloaded;
            // isForceReload makes the next first frame skip the exposure, load-finish and landing
            // reports.
            if (mWebView != null && mWebView.getWebView().getHeight() <= 0) { //有空白
                LogUtils.d(TAG, "PRE_LOAD_CACHE RE_LOAD");
                isForceReload = true;
                mWebView.reload();
            }
        }
        LogUtils.e(TAG, "mPreloadType=" + mPreloadType);
        // Must run after mWebView, mModel and mPreloadType are set, because the callbacks and
        // bridges read them.
        init();
        if (mlandingView != null && mModel != null) {
            // The bottom download button is shown only when the model does not hide it and mFrom
            // is 1; for example mFrom 2 makes hasBar true and calls initDownloadButton(false).
            boolean hasBar = mModel.hideDetailBottomBtn() || (mFrom != 1);
            mlandingView.initDownloadButton(!hasBar);
        }

        // Paired with removeObserver in onDestroy; mAppPackage is set just after, so an event
        // delivered before that is filtered out by the empty package.
        AdDownloadObserver.addDownloadObserver(this);
        mAppPackage = mAdVivoAdTemplate.getAdPackage();
    }

    /**
     * Does nothing without a web view or model. One WebLoad wraps the web view and is shared by
     * the proxy controller and both download bridges, so all of them see the loading URL that
     * onPageStarted records.
     */
    private void addJavascriptInterface() {
        if (mWebView == null || mModel == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mModel.getAdId());
        params.put("positionid", mModel.positionId);
        params.put("token", mModel.token);
        params.put("materialids", mModel.materialids);
        mShareJsInterface = AdSdk.getInstance().getWebViewProxy().getShareJsInterface(mContext,
                mWebView,params);

        mIwebload = new WebLoad(mWebView);
        mController = new DownloadAdProxyController(mIwebload);
        mAdWebClientJs = new AdWebClientJsInterface(mIwebload, mAdVivoAdTemplate, mContext, mController, mFrom);
        // Each call from page script into AppWebClient reports a JS-call monitor event.
        mAdWebClientJs.setJsCallListener(new AdWebClientJsInterface.IJsCallListener() {
            @Override
            public void onJsCalled() {
                if (mReportManager != null) {
                    mReportManager.reportAppDetailMonitorPageJsCall();
                }
            }
        });
        // Removing the names first keeps a single object per name when a reused web view already
        // carries these bridges.
        mWebView.removeJavascriptInterface("AppWebClient");
        mWebView.removeJavascriptInterface("downloadAdScript");
        mWebView.addJavascriptInterface(mAdWebClientJs, "AppWebClient");
        mWebView.addJavascriptInterface(new AdDownloadJavaScript(mContext, mAdVivoAdTemplate,
                mIwebload), "downloadAdScript");
        // The share bridge is optional and its JS name comes from the bridge itself.
        if (mShareJsInterface != null) {
            mWebView.addJavascriptInterface(mShareJsInterface, mShareJsInterface.getShareJsName());
        }
        LogUtils.d(TAG, "addJavascriptInterface mWebView");

        // Each novel bridge is added only when the proxy returns one that has a JS object.
        mNovelAbstractInterface = AdSdk.getInstance().getWebViewProxy().getFeedsAndNovelAbstractInterface(mWebView,mContext);
        if (mNovelAbstractInterface != null && mNovelAbstractInterface.getJsObject() != null) {
            mWebView.addJavascriptInterface(mNovelAbstractInterface.getJsObject(), JS_NAME_NOVEL_JS);
        }
        mNovelShortCutJsObject = AdSdk.getInstance().getWebViewProxy().getFeedsAndNovelAbstractShortcutInterface(mWebView,mContext);
        if (mNovelShortCutJsObject != null && mNovelShortCutJsObject.getJsObject() != null) {
            mWebView.addJavascriptInterface(mNovelShortCutJsObject.getJsObject(), JS_NAME_NOVEL_SHORTCUT_JS);
        }
    }

    /**
     * Returns "" for a null model. Only adStyle "2", in any case, gets resource=101 appended, e.g.
     * "p?x=1" becomes "p?x=1&resource=101"; any other style returns model.url unchanged.
     */
    private String handleUrl(VivoAdModel model) {
        if(model == null) {
            return "";
        }
        String rUrl = model.url;
        boolean resourceEnable = "2".equalsIgnoreCase(model.adStyle);
        if(resourceEnable){
            rUrl = Uri.parse(rUrl).buildUpon().appendQueryParameter("resource",
                    String.valueOf(RESOURCE_FEED_LIST)).toString();
        }
        return rUrl;
    }

    /**
     * Turns caching off and JavaScript on when settings exist, then installs the chrome, extension
     * and client callbacks and the proxy's download listener.
     */
    private void initWebView() {
        if (mWebView.getWebSetting() != null) {
            ((WebSettingImpl)(mWebView.getWebSetting())).setCacheEnabled(false);
            ((WebSettingImpl)(mWebView.getWebSetting())).setJavaScriptEnabled(true);
        }
        mWebView.setWebChromeClientCallback(mWebChromeClient);
        mWebView.setWebViewEx(new WebViewExAdapter() {
            @Override
            public void didFirstMessageForFrame() {
                super.didFirstMessageForFrame();
                LogUtils.d(TAG, "didFirstMessageForFrame: isForceReload=" + isForceReload);
                mReportManager.reportAppDetailMonitorPageFirstFrame();
                if (mlandingView != null) {
                    mlandingView.webLoadFinish();
                }
                if (isForceReload) { //强制reload的不上报
                    isForceReload = false;
                    return;
                }
                // onPageStarted sets this back to false, so the flag stays true only until the
                // next navigation starts.
                mReportManager.setIsFirstMessageForFrame(true);
                mReportManager.reportAdDetailPageExpose();
                // Sends "0" for an error page and "1" otherwise, with the preload type and the
                // elapsed realtime at first frame.
                mReportManager.reportAdDetailPageLoadFinish(mIsErrorPage ? "0" : "1",
                        mPreloadType, SystemClock.elapsedRealtime(), mUrl);
                String type;
                if (isWebClick) {
                    type = LANDING_TYPE_CLICK;
                } else {
                    type = LANDING_TYPE_LAST;
                }
                // The landing report sends the web view's current URL, which can differ from mUrl
                // after redirects, and keeps mUrl as originUrl.
                Map<String, String> params = new HashMap<>();
                params.put("reqId", mModel.token);
                params.put("positionId",mModel.positionId);
                params.put("aduuid",mModel.getAdId());
                params.put("dspid",String.valueOf(mModel.dspId));
                params.put("materialsuuid",mModel.materialids);
                params.put("originUrl", mUrl);
                AdSdk.getInstance().getAnalyticsUtil().reportAdLandingUrl(mWebView.getUrl(),
                        type,params);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (mlandingView == null) {
                    return;
                }
                mlandingView.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, orientation, customViewCallback);
                if (mlandingView == null) {
                    return;
                }
                mlandingView.onShowCustomView(view, orientation, customViewCallback);
            }

            @Override
            public void onTouchEventAck(MotionEvent event, boolean consumed, boolean mightHaveHandledTouch, boolean onWebEvent) {
                super.onTouchEventAck(event, consumed, mightHaveHandledTouch, onWebEvent);
                // Any acknowledged touch marks the page as clicked; nothing in this class sets it
                // back to false.
                isWebClick = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url, boolean isMainFrame) {
                LogUtils.d(TAG, "shouldOverrideUrlLoading URL=" + url);
                // Leaves the decision to the deep link handler, passing the current page URL and
                // title; mContext must be an Activity or the cast throws ClassCastException.
                return AdSdk.getInstance().getDeepLinkHandler().shouldOverrideUrlLoading((Activity) mContext,
                        url, 4,mWebView != null ? mWebView.getUrl() : "",
                        mWebView != null ? mWebView.getTitle() : "",mModel,"6");
            }
        });
        mWebView.setWebViewClientCallback(new WebViewClientAdapter() {

            @Override
            public void onPageFinished(BrowserWebView browserWebView, String url) {
                // Also calls webLoadFinish, so the landing view can receive it both here and at
                // first frame.
                super.onPageFinished(browserWebView, url);
                LogUtils.d(TAG, "onPageFinished():," + "url=" + url);
                if (mlandingView != null) {
                    mlandingView.webLoadFinish();
                }
                mReportManager.reportAppDetailMonitorPageLoadFinish();
            }

            @Override
            public void onPageStarted(BrowserWebView browserWebView, String url, Bitmap bitmap) {
                super.onPageStarted(browserWebView, url, bitmap);
                LogUtils.d(TAG, "onPageStarted():," + "url=" + url);
                // Reset for each navigation, so an error on an earlier page does not mark the next
                // one.
                mIsErrorPage = false;
                mReportManager.setIsFirstMessageForFrame(false);
                // Records the URL in the WebLoad shared with the JS bridges and the proxy
                // controller.
                mIwebload.setLoadingUrl(url);
            }

            @Override
            public void onReceivedError(BrowserWebView browserWebView, int i, String s, String s1) {
                super.onReceivedError(browserWebView, i, s, s1);
                mIsErrorPage = true;
                boolean isNetworkAvailabe = NetworkUtilities.isNetworkAvailabe(AdSdk.getContext());
                boolean isConnect = NetworkUtilities.isConnect(AdSdk.getContext());
                // The no-network dialog needs error code -2 or -6, or -5 while not connected, plus
                // no available network and an active activity; every error is still sent to the
                // monitor below.
                boolean b = (i == -2 || i == -6 || (i == -5 && !isConnect));
                if (b && !isNetworkAvailabe) {
                    LogUtils.i(TAG, "createAndShowNetworkDialog() ");
                    if (ActivityUtils.isActivityActive(mContext)) {
                        AdSdk.getInstance().getWebViewProxy().createWebNoNetDialog(mContext).show();
                    }
                }
                mReportManager.reportAppDetailMonitorPageError(i, s);
            }

            @Override
            public void onReceivedSslError(BrowserWebView browserWebView, WebViewClientAdapter.SslErrorCallback sslErrorCallback, SslError sslError) {
                super.onReceivedSslError(browserWebView, sslErrorCallback, sslError);
                String issueUrl = "";
                if (sslError != null) {
                    issueUrl = sslError.getUrl();
                }
                LogUtils.e(TAG, "onReceivedSslError issueUrl =" + issueUrl);
                // For this exact URL the method returns after the super call without handing the
                // error to the proxy's SSL handler.
                if (issueUrl.equals("https://notify.app.donotpopup.dialog.but.setinsecureicon.com")) {
                    return;
                }
                AdSdk.getInstance().getWebViewProxy().onReceivedSslError(mContext,sslErrorCallback, sslError);
            }
        });

        // The download listener receives the web view only through a WeakReference.
        if (AdSdk.getInstance().getWebViewProxy() != null) {
            mWebView.setDownloadListenerEx(AdSdk.getInstance().getWebViewProxy()
                    .createDownloadListenerExAdapter(mContext,new WeakReference<>(mWebView)));
        }
    }

    @Override
    public boolean canGoBack() {
        // Only download-type ads allow back navigation inside the web view; other ads return false
        // whatever the history holds.
        return mModel != null && mModel.isTypeOfDownloadAd() && mWebView.canGoBack();
    }

    @Override
    @Deprecated
    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void downloadChange(String appID, String appPkg, int downloadState,
                               int progress, Map<String, Object> extras) {
        // Updates the button only for events whose package matches this ad's package.
        if (mlandingView != null && !TextUtils.isEmpty(mAppPackage) && mAppPackage.equals(appPkg)) {
            mlandingView.updateDownloadState(appPkg, downloadState, progress);
        }
    }

    @Override
    public String getTitle() {
        String title = "";
        if (mWebView != null) {
            title = mWebView.getTitle();
        }
        return title;
    }

    @Override
    public String getUrl() {
        String url = "";
        if (mWebView != null) {
            url = mWebView.getUrl();
        }
        return url;
    }

    @Override
    public View getWebView() {
        return mWebView.getView();
    }

    @Override
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * Callbacks are installed before the bridges; both act on the web view chosen in the
     * constructor.
     */
    public void init() {
        initWebView();
        addJavascriptInterface();
    }

    /**
     * Passes false, so the load waits until the web view is attached to a window.
     */
    @Override
    public void loadAdUrl(String url) {
        loadAdUrl(url,false);
    }

    /**
     * Unregisters from downloads, destroys each bridge and nulls its field, then detaches the
     * attach listener and clears every web view callback before destroying the view, so the
     * destroyed view no longer holds them.
     */
    @Override
    public void onDestroy() {
        AdDownloadObserver.removeObserver(this);
        if (mController != null) {
            mController.destroy();
        }
        if (mAdWebClientJs != null) {
            mAdWebClientJs.destroy();
            mAdWebClientJs = null;
        }

        if (mShareJsInterface != null) {
            mShareJsInterface.destroySelf();
            mShareJsInterface = null;
        }

        if (mNovelShortCutJsObject != null) {
            mNovelShortCutJsObject.onDestroy();
            mNovelShortCutJsObject = null;
        }

        if (mNovelAbstractInterface != null) {
            mNovelAbstractInterface.onDestroy();
            mNovelAbstractInterface = null;
        }

        if (ViewUtils.isValid(mWebView)) {
            if (mOnAttachStateChangeListener != null) {
                if(mWebView.getWebView() != null) {
                    mWebView.getWebView().removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
                }
            }
            mWebView.setDownloadListenerEx(null);
            mWebView.setWebChromeClientCallback(null);
            mWebView.setWebViewVideoCallback(null);
            mWebView.setWebViewClientCallback(null);
            mWebView.setOnDrawListener(null);
            mWebView.setWebViewEx(null);
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Queries package status again so the download state shown reflects changes made while the
     * page was away.
     */
    @Override
    public void onResume() {
        if (mlandingView != null) {
            mlandingView.onResume();
        }
        if (mController != null) {
            mController.queryPackageStatus();
        }
    }

    /**
     * Night mode sets the configured night background and dark mode 1; day mode sets the day color
     * and dark mode 0.
     */
    @Override
    public void onSkinChanged() {
        if (mWebView != null) {
            if (SkinModeHelper.isNightMode()) {
                mWebView.setBackgroundColor(AdSdk.getInstance().getIConfig().getWebViewDayOrNightColor(true));
                ((WebSettingImpl)(mWebView.getWebSetting())).setDarkMode(1);
            } else {
                mWebView.setBackgroundColor(AdSdk.getInstance().getIConfig().getWebViewDayOrNightColor(false));
                ((WebSettingImpl)(mWebView.getWebSetting())).setDarkMode(0);
            }
        }
    }

    /**
     * The url argument is used only when mUrl is still empty. A cache-preloaded page is neither
     * started nor loaded again; otherwise true loads at once and false waits for the view to be
     * attached to a window.
     */
    @Override
    public void loadAdUrl(String url,boolean isNetworkAvailable) {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = url;
        }
        if (mIwebload != null) {
            mIwebload.setLoadUrl(mUrl);
        }
        if (mWebView != null) {
            if (!PRE_LOAD_CACHE.equals(mPreloadType)) {
                if (mlandingView != null) {
                    mlandingView.startLoadWeb();
                }
                if (isNetworkAvailable) {
                    mWebView.loadUrl(mUrl);
                } else {
                    // 等webview挂载到窗口后再加载
                    if (mOnAttachStateChangeListener == null) {
                        // One listener is created and reused; it removes itself on the first
                        // attach so the page loads only once per registration.
                        mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                v.removeOnAttachStateChangeListener(this);
                                if (mWebView != null && mWebView.getWebView() != null) {
                                    // Posting runs loadUrl after the attach callback has returned,
                                    // and the check inside guards a web view cleared meanwhile.
                                    mWebView.getWebView().post(() -> {
                                        if (mWebView != null) {
                                            mWebView.loadUrl(mUrl);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {

                            }
                        };
                    }
                    // Removing before adding keeps a single registration when loadAdUrl is called
                    // more than once.
                    mWebView.getWebView().removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
                    mWebView.getWebView().addOnAttachStateChangeListener(mOnAttachStateChangeListener);
                }
            }
        }

        // H5 link ads without a deep link have mUrl checked; when args[0] is not IS_SAFE_URL, the
        // page is swapped for args[1] with location.replace, which replaces the current history
        // entry instead of adding one.
        if (mModel != null && mModel.isTypeOfH5LinkAd() && mModel.deepLink == null) {
            AdInterceptor interceptor = new AdInterceptor();
            AdInterceptor.AdInterceptorBean bean = new AdInterceptor.AdInterceptorBean(mModel.token,
                    String.valueOf(mModel.source), mModel.getAdId(), mModel.materialids, mModel.positionId);
            interceptor.checkUrlAndLoad(mUrl, bean, (String[] args) -> {
                if (!TextUtils.equals(args[0], AdInterceptor.IS_SAFE_URL)) {
                    if (mWebView != null) {
                        String url1 = args[1];
                        mWebView.loadUrl("javascript:location.replace(\"" + url1 + "\")");
                        LogUtils.i(TAG, "interceptor h5 url = " + url1);
                    }
                }
            });
        }
    }
}
