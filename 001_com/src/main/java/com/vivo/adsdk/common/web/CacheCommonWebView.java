/*
 * Loads an ad landing page into this web view ahead of display and can prepare a video in a
 * MediaPlayer alongside it. startPreloadWebView stores the URL, installs a client whose callbacks
 * write page start, finish, error and timing into shared fields, sets up settings and JavaScript
 * interfaces, then loads the page. hasLoadFinish, hasPreloadSuccess, getLoadDuration and
 * getFavicon read those fields back. removePreloadStatus turns off preload mode on each bridge,
 * and realDisplay calls the page's display hook. destroy releases the player and removes the
 * stored URL from WebViewPreloadHelper's cache, so it depends on startPreloadWebView having set
 * that URL.
 */
package com.vivo.adsdk.common.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.common.AppWebAdClient;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.web.js.JsAdvertCallback;
import com.vivo.adsdk.common.web.bridge.AdJsBridge;
import com.vivo.adsdk.common.web.bridge.AdvertiseJsInterface;
import com.vivo.adsdk.common.web.bridge.VivoAdJsInterface;
import com.vivo.adsdk.common.web.deeplink.DeepLinkChecker;
import com.vivo.ic.multiwebview.BridgeUtils;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Keeps the preload state in plain fields. Client callbacks and MediaPlayer listeners write them,
 * and the public getters read them.
 */
public class CacheCommonWebView extends CommonWebView {
    private Bitmap favicon;
    private AdJsBridge h5AdvertManager;
    private MediaPlayer mediaPlayer;
    private AccountJsBridge accountJsBridge;
    private VivoAdJsInterface vivoAdJsInterface;
    private AdvertiseJsInterface vivoAdvertiseMent;
    private ADModel mAdModel;
    private String url;
    /**
     * Set to true by onPageFinished. Because it is public, outside code can also set it directly.
     */
    public boolean hasPreloadSuccess = false;
    /**
     * Set by onReceivedError, by an app-launch decision in shouldOverrideUrlLoading, or by any
     * exception there. Once set, it makes hasPreloadSuccess false.
     */
    public boolean hasReceivedError = false;
    /**
     * startLoadTime is taken just after loadUrl. loadDuration stays 0 until onPageFinished fills
     * it in, and getLoadDuration treats 0 as "not finished yet".
     */
    private long startLoadTime = 0L;
    private long loadDuration = 0L;
    /**
     * Stays true for the life of the view once any player error occurs, even if preloadVideo is
     * called again. It makes getMediaPlayer return null.
     */
    private boolean isMediaPlayerOnError = false;
    private boolean isMediaPlayerOnPrepared = false;
    /**
     * Holds the last buffering percent reported by the player, as passed to onBufferingUpdate.
     */
    private int secondaryProgress = 0;

    /**
     * Returns null after any player error, so callers can't get a player that has failed.
     */
    public MediaPlayer getMediaPlayer() {
        return isMediaPlayerOnError ? null : mediaPlayer;
    }

    public CacheCommonWebView(Context context, ADModel adModel) {

        super(context);
        mAdModel = adModel;
        // Each time the view is attached to a window, the inner web view is scrolled to vertical
        // offset 1.
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                getWebView().scrollTo(0, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    @Override
    public void destroy() {

        // The web view is torn down first, then the player is released and the field cleared, then
        // the URL's cache entry is removed.
        super.destroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        WebViewPreloadHelper.getInstance().removeCache(url);
    }

    @Override
    public Bitmap getFavicon() {

        return favicon;
    }

    public long getLoadDuration() {
        // Before the page finishes, this returns the elapsed time so far. For example, with a
        // start at 1000 and a current time of 1800, it returns 800. A load that finished in
        // exactly 0 ms is also treated as unfinished.
        return loadDuration == 0 ? (System.currentTimeMillis() - startLoadTime) : loadDuration;
    }

    public String getRealUrl() {

        return url;
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    /**
     * A page that both failed and finished counts as finished, but hasPreloadSuccess() still
     * returns false for it.
     */
    public boolean hasLoadFinish() {

        return hasPreloadSuccess || hasReceivedError;
    }

    public boolean hasPreloadSuccess() {

        return hasPreloadSuccess && !hasReceivedError;
    }

    public boolean isMediaPlayerOnPrepared() {
        return isMediaPlayerOnPrepared;
    }

    /**
     * Any earlier player is released and replaced, so only one prepared video is held at a time.
     * Preparation runs asynchronously, and the listeners record the outcome in the fields.
     */
    public void preloadVideo(String url, final MediaListener mediaListener) {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            // setDataSource can throw IOException, which leads to the catch block's error path.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    isMediaPlayerOnPrepared = true;
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    isMediaPlayerOnError = true;
                    if (mediaListener != null) {
                        // A connection type of 0 goes to the no-network callback, and anything
                        // else goes to the general error callback. Both carry the player's what
                        // code.
                        if (NetUtils.getConnectionType(getContext()) == 0) {
                            mediaListener.onVideoNoNetError(new AdError(what, ""));
                        } else {
                            mediaListener.onVideoError(new AdError(what, ""));
                        }
                    }

                    // Returning false tells MediaPlayer the error was not handled, so it goes on
                    // to call its OnCompletionListener, if one is set.
                    return false;
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                    secondaryProgress = percent;
                }
            });
        } catch (IOException e) {

            // Same split as the player's error listener, but with a fixed code of 1 because no
            // player code exists here.
            isMediaPlayerOnError = true;
            if (mediaListener != null) {
                if (NetUtils.getConnectionType(getContext()) == 0) {
                    mediaListener.onVideoNoNetError(new AdError(1, ""));
                } else {
                    mediaListener.onVideoError(new AdError(1, ""));
                }
            }
        }
    }

    public void realDisplay() {

        // Runs the page's window.pageDisplay function. No result callback is given.
        evaluateJavascript("javascript:window.pageDisplay()", null);
    }

    /**
     * Clears preload mode on each bridge that was created. vivoAdJsInterface is null unless the
     * IWXAPI class was found during startPreloadWebView, so it is skipped then.
     */
    public void removePreloadStatus(Activity activity, IActionDismiss actionDismiss, String sessionId) {

        if (h5AdvertManager != null) {
            JsAdvertCallback jsAdvertCallback = h5AdvertManager.getJsInterface();
            if (jsAdvertCallback != null) {
                jsAdvertCallback.setPreload(false);
            }
        }
        if (accountJsBridge != null) {
            accountJsBridge.setPreload(activity, false);
        }
        if (vivoAdJsInterface != null) {
            vivoAdJsInterface.setPreload(actionDismiss, false, sessionId);
        }
    }

    /**
     * The URL is stored first so destroy can remove its cache entry. The client and interfaces are
     * installed before loadUrl so that no callback or script call is missed.
     */
    public void startPreloadWebView(String url) {

        this.url = url;

        setWebViewClient(new HtmlWebViewClient(this) {
            @Override
            public String getAaid() {
                return "";
            }

            @Override
            public String getImei() {

                // Returns an empty string when no global application context is available.
                Context context = VAdContext.getGAppContext();
                if (context == null) {
                    return "";
                }
                return DeviceInfo.getImei(context);
            }

            @Override
            public String getOaid() {
                return DeviceInfo.getOaid();
            }

            @Override
            public String getOpenId() {

                // Account values come from the SDK's registered account bridge. Without one, the
                // text getters return "" and isLogin returns false.
                IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
                if (accountBridge != null) {
                    return accountBridge.getOpenId();
                }
                return "";
            }

            @Override
            public String getToken() {

                IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
                if (accountBridge != null) {
                    return accountBridge.getToken();
                }
                return "";
            }

            @Override
            public String getUfsid() {
                Context context = VAdContext.getGAppContext();
                if (context == null) {
                    return "";
                }
                return DeviceInfo.getUsfid(context);
            }

            @Override
            public String getUserName() {

                IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
                if (accountBridge != null) {
                    return accountBridge.getUserName();
                }
                return "";
            }

            @Override
            public String getValueForCookies(HashMap<String, String> hashMap) {
                return "";
            }

            @Override
            public String getVaid() {
                return DeviceInfo.getVaid();
            }

            @Override
            public boolean isLogin() {

                IAccountBridge accountBridge = VivoADSDKImp.getInstance().getAccountBridge();
                if (accountBridge != null) {
                    return accountBridge.isLogin();
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                super.onPageFinished(webView, s);
                // Records how long the load took and marks the preload as successful.
                loadDuration = System.currentTimeMillis() - startLoadTime;
                hasPreloadSuccess = true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

                super.onPageStarted(webView, url, bitmap);

                // Keeps the page icon so getFavicon can return it, overriding the base class.
                favicon = bitmap;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the preload as failed, so hasLoadFinish becomes true and hasPreloadSuccess
                // false.
                hasReceivedError = true;


                DataReportUtil.preLoadLandingResult(mAdModel.getReqId(), mAdModel, 0, 1, 0, 0, 1);  //预加载失败上报
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                // Bridge messages are URL-decoded and passed to the bridge, which then fetches its
                // queued messages. A malformed escape falls back to the raw string. Other decode
                // failures leave msg null, and the URL goes on to the checks below.
                if (mBridge != null && BridgeUtils.isJsBridge(s)) {
                    String msg;

                    msg = null;
                    try {
                        msg = URLDecoder.decode(s, "utf-8");
                    } catch (IllegalArgumentException e1) {
                        msg = s;
                        e1.printStackTrace();
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        mBridge.execute(msg);
                        mBridge.fetchJsMsgQueue();
                        return true;
                    }
                }

                // Next, the web callback may claim the URL, first through shouldHandleUrl and then
                // through its own shouldOverrideUrlLoading.
                if (mWebCallBack != null) {
                    boolean isHandle = mWebCallBack.shouldHandleUrl(s);
                    if (isHandle) {
                        return true;
                    }
                }

                if (mWebCallBack != null) {
                    if (mWebCallBack.shouldOverrideUrlLoading(webView, s)) {
                        return true;
                    }
                }

                // A URL matching the accepted scheme pattern is left for the web view to load
                // itself.
                Matcher acceptedUriSchemeMatcher = ACCEPTED_URI_SCHEMA.matcher(s);
                if (acceptedUriSchemeMatcher.matches()) {
                    return false;
                }

                Intent intent;
                try {
                    // Other URLs are parsed as intent URIs. Component and selector are cleared so
                    // that the target is chosen only by the resolution below. An unparsable URL
                    // falls back to normal loading.
                    intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } catch (Exception e) {
                    return false;
                }

                try {
                    // When queryPackage finds a package, the intent is limited to it. A package
                    // other than the host app's also gets FLAG_ACTIVITY_NEW_TASK.
                    String pkg = queryPackage(s);
                    if (!TextUtils.isEmpty(pkg)) {
                        if (!pkg.equals(mContext.getPackageName())) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.setPackage(pkg);

                    }
                    // Only exported activities are kept. If none match, the URL is consumed and
                    // nothing else happens.
                    List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(intent,
                            PackageManager.GET_RESOLVED_FILTER);
                    List<ResolveInfo> exportedInfos = new ArrayList<>();
                    if (resolveInfos != null && !resolveInfos.isEmpty()) {
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.exported) {
                                exportedInfos.add(resolveInfo);
                            }
                        }
                    }

                    if (exportedInfos.isEmpty()) {
                        return true;
                    }
                    // The first exported match becomes the explicit target class. If it belongs to
                    // another app, the intent also gets FLAG_ACTIVITY_NEW_TASK.
                    ResolveInfo info = exportedInfos.get(0);
                    if (info != null) {
                        ActivityInfo activityInfo = info.activityInfo;
                        if (activityInfo != null && activityInfo != null) {
                            if (!TextUtils.isEmpty(activityInfo.packageName) && !TextUtils.isEmpty(activityInfo.name)) {
                                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                if (!activityInfo.packageName.equals(mContext.getPackageName())) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            }
                        }
                    }
                    addIntentFlag(s, intent);

                    // Carries the original URL in the "dpUrl" extra.
                    intent.putExtra("dpUrl", s);
                    // When shouldStartApp accepts the intent, the preload is marked as errored and
                    // reported, so it counts as finished but not successful.
                    if (shouldStartApp(intent)) {
                        hasReceivedError = true;
                        DataReportUtil.preLoadLandingResult(mAdModel.getReqId(), mAdModel, 0, 1, 0, 0, 3);  //预加载唤端上报
                    }
                } catch (Exception e) {
                    hasReceivedError = true;

                }
                return true;
            }

            @Override
            public boolean shouldStartApp(Intent intent) {
                ComponentName componentName = intent.getComponent();
                if (componentName == null) {
                    return false;
                }
                intent.getStringExtra("dpUrl");
                String pageUrl = mCommonWebView.getUrl();
                String pkg = componentName.getPackageName();
                int checkedSchema = DeepLinkChecker.getInstance().check(pageUrl, pkg);
                return checkedSchema == 6;
            }
        });
        // JavaScript, wide viewport with overview mode, and zoom with hidden on-screen controls
        // are enabled. Geolocation data is stored in the app's private "v_geo_db" directory.
        WebSettings webSettings = getSettings();
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getContext().getApplicationContext().getDir("v_geo_db", 0).getPath());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Cookies, including third-party cookies for this view, are accepted so the page keeps its
        // session state.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setDrawingCacheEnabled(false);

        setWillNotCacheDrawing(true);
        // The AdJsBridge interface is exposed under two names, and so is the account bridge.
        // vivoAdJsInterface is added only when the IWXAPI class is present.
        addJavascriptInterface(new AppWebAdClient(1), "AppWebAdClient");
        h5AdvertManager = new AdJsBridge(getContext(), mAdModel, mAdModel.getReqId(), this, null, true);

        addJavascriptInterface(h5AdvertManager.getJsInterface(), "downloadAdScript");

        addJavascriptInterface(h5AdvertManager.getJsInterface(), "AppWebClient");
        vivoAdvertiseMent = new AdvertiseJsInterface(mAdModel);
        addJavascriptInterface(vivoAdvertiseMent, "vivoAdvertiseMent");
        accountJsBridge = new AccountJsBridge(null, this, mAdModel.getLinkUrl(), true);

        addJavascriptInterface(accountJsBridge, "AccountInfo");

        addJavascriptInterface(accountJsBridge, "H5Interface");
        if (ClassUtil.isExistClass("com.tencent.mm.opensdk.openapi.IWXAPI")) {
            vivoAdJsInterface = new VivoAdJsInterface(this, mAdModel, mContext.getApplicationContext(), null, mAdModel.getReqId(), true);
            addJavascriptInterface(vivoAdJsInterface, "vivoAdJsInterface");
        }
        // The start time is taken after loadUrl is called, so the time spent inside loadUrl is not
        // counted in getLoadDuration.
        loadUrl(url);
        startLoadTime = System.currentTimeMillis();
    }
}
