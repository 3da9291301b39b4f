/*
 * Wraps an Android WebView so it can be used wherever a BrowserWebView is expected, forwarding
 * each supported call to the wrapped view. Every forwarding method checks iWebView for null on
 * each call and then either does nothing or returns a default such as false, 0, null or an empty
 * string. Many interface methods have empty bodies or return fixed values, so setting callbacks,
 * listeners, reader mode and similar features through this class has no effect. bindWebView hands
 * this proxy to WebViewHelper.
 */
package com.vivo.adsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.content.common.webapi.IWebChromeClientCallback;
import com.vivo.content.common.webapi.IWebDownloadListener;
import com.vivo.content.common.webapi.IWebDrawListener;
import com.vivo.content.common.webapi.IWebSetting;
import com.vivo.content.common.webapi.IWebViewClientCallback;
import com.vivo.content.common.webapi.IWebViewEx;
import com.vivo.content.common.webapi.IWebViewVideoCallback;
import com.vivo.content.common.webapi.IWebViewVideoEx;
import com.vivo.content.common.webapi.WebViewHelper;

import java.util.ArrayList;
import java.util.Map;

public class ProxyWebView implements BrowserWebView {
    /**
     * Public and not final, so callers may replace or clear it at any time; because every method
     * rechecks it, setting it to null turns the whole proxy into a no-op that returns defaults.
     */
    public WebView iWebView;

    /**
     * A null view is accepted; isUsable then reports false and all forwarding methods fall back to
     * their defaults.
     */
    public ProxyWebView(WebView webView) {
        this.iWebView = webView;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (iWebView != null) {
            iWebView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public boolean canGoBack() {
        if (iWebView != null) {
            return iWebView.canGoBack();
        }
        return false;
    }

    public boolean canGoForward() {
        if (iWebView != null) {
            return iWebView.canGoForward();
        }
        return false;
    }

    public void clearCache(boolean includeDiskFiles) {
        if (iWebView != null) {
            iWebView.clearCache(includeDiskFiles);
        }
    }

    public void clearHistory() {
        if (iWebView != null) {
            iWebView.clearHistory();
        }
    }

    public void clearMatches() {
        if (iWebView != null) {
            iWebView.clearMatches();
        }
    }

    public void clearView() {
        if (iWebView != null) {
            iWebView.clearView();
        }
    }

    @Override
    public void destroy() {
        if (iWebView != null) {
            iWebView.destroy();
        }
    }

    /**
     * evaluateJavascript exists on the platform view only from API 19, so on older devices the
     * script is not run and resultCallback is never called.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (iWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                iWebView.evaluateJavascript(script, resultCallback);
            }
        }
    }

    public void findAllAsync(String find) {
        if (iWebView != null) {
            iWebView.findAllAsync(find);
        }
    }

    public void findNext(boolean forward) {
        if (iWebView != null) {
            iWebView.findNext(forward);
        }
    }

    public int getContentHeight() {
        if (iWebView != null) {
            return iWebView.getContentHeight();
        }
        return 0;
    }

    public Context getContext() {
        if (iWebView != null) {
            return iWebView.getContext();
        }
        return null;
    }

    public Bitmap getFavicon() {
        if (iWebView != null) {
            return iWebView.getFavicon();
        }
        return null;
    }

    /**
     * An empty string stands for a missing view; when a view is present its own result is passed
     * on unchanged.
     */
    public String getOriginalUrl() {
        if (iWebView != null) {
            return iWebView.getOriginalUrl();
        }
        return "";

    }

    public float getScale() {
        if (iWebView != null) {
            return iWebView.getScale();
        }
        return 0.f;
    }

    @Override
    public String getTitle() {
        if (iWebView != null) {
            return iWebView.getTitle();
        }
        return "";
    }

    @Override
    public String getUrl() {
        if (iWebView != null) {
            return iWebView.getUrl();
        }
        return "";
    }

    /**
     * Returned without a null check, so both view getters can return null. WebView is itself a
     * ViewGroup, so the same object serves as the View and the ViewGroup.
     */
    @Override
    public ViewGroup getView() {
        return iWebView;
    }

    @Override
    public View getWebView() {
        return iWebView;
    }

    @Override
    public void goBack() {
        if (iWebView != null) {
            iWebView.goBack();
        }
    }

    /**
     * Negative steps move back through history and positive steps move forward, as the platform
     * view defines.
     */
    public void goBackOrForward(int steps) {
        if (iWebView != null) {
            iWebView.goBackOrForward(steps);
        }
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        if (iWebView != null) {
            return iWebView.isPrivateBrowsingEnabled();
        }
        return false;
    }

    /**
     * Only checks that a view was supplied; it does not track whether destroy has been called.
     */
    @Override
    public boolean isUsable() {
        return iWebView != null;
    }

    @Override
    public void loadUrl(String url) {
        if (iWebView != null) {
            iWebView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        if (iWebView != null) {
            iWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (iWebView != null) {
            iWebView.onResume();
        }
    }

    public boolean pageDown(boolean bottom) {
        if (iWebView != null) {
            return iWebView.pageDown(bottom);
        }
        return false;
    }

    public boolean pageUp(boolean top) {
        if (iWebView != null) {
            return iWebView.pageUp(top);
        }
        return false;
    }

    /**
     * On the platform WebView, pausing and resuming timers applies to all web views in the
     * process, not just the wrapped one.
     */
    @Override
    public void pauseTimers() {
        if (iWebView != null) {
            iWebView.pauseTimers();
        }

    }

    @Override
    public void reload() {
        if (iWebView != null) {
            iWebView.reload();
        }

    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (iWebView != null) {
            iWebView.removeJavascriptInterface(name);
        }

    }

    public void requestFocusNodeHref(Message hrefMsg) {
        if (iWebView != null) {
            iWebView.requestFocusNodeHref(hrefMsg);
        }
    }

    @Override
    public void resumeTimers() {
        if (iWebView != null) {
            iWebView.resumeTimers();
        }

    }

    public void saveWebArchive(String filename, boolean autoname, ValueCallback<String> callback) {
        if (iWebView != null) {
            iWebView.saveWebArchive(filename, autoname, callback);
        }

    }

    public void scrollTo(int x, int y) {
        if (iWebView != null) {
            iWebView.scrollTo(x, y);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (iWebView != null) {
            iWebView.setBackgroundColor(color);
        }
    }

    public void setFindListener(WebView.FindListener listener) {
        if (iWebView != null) {
            iWebView.setFindListener(listener);
        }
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (iWebView != null) {
            iWebView.setHttpAuthUsernamePassword(host, realm, username, password);
        }

    }

    public void setNetworkAvailable(boolean networkUp) {
        if (iWebView != null) {
            iWebView.setNetworkAvailable(networkUp);
        }

    }

    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener l) {
        if (iWebView != null) {
            iWebView.setOnCreateContextMenuListener(l);
        }
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        if (iWebView != null) {
            iWebView.setOverScrollMode(overScrollMode);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        if (iWebView != null) {
            iWebView.setScrollBarStyle(style);
        }

    }

    @Override
    public void setScrollbarFadingEnabled(boolean fadeScrollbars) {
        if (iWebView != null) {
            iWebView.setScrollbarFadingEnabled(fadeScrollbars);
        }
    }

    public void stopLoading() {
        if (iWebView != null) {
            iWebView.stopLoading();
        }
    }

    /**
     * Extra headers are passed straight through for this one load.
     */
    public void loadUrl(String url, Map<String, String> additionHttpHeaders) {
        if (iWebView != null) {
            iWebView.loadUrl(url, additionHttpHeaders);
        }
    }

    /**
     * The callback is dropped, so the matching getter returns null even right after a set.
     */
    @Override
    public void setWebChromeClientCallback(IWebChromeClientCallback callback) {
    }

    @Override
    public void setWebViewClientCallback(IWebViewClientCallback callback) {
    }

    public IWebChromeClientCallback getWebChromeClientCallback() {
        return null;
    }

    public IWebViewClientCallback getWebViewClientCallback() {
        return null;
    }

    /**
     * Always 0, whatever the wrapped view's actual scroll position.
     */
    @Override
    public int getWebViewScrollY() {
        return 0;
    }

    @Override
    public void bindWebView() {
        // 将当前对象传递给 WebViewHelper
        WebViewHelper.bindWebView(this);
    }

    @Override
    public void setOnDrawListener(IWebDrawListener listener) {
    }

    /**
     * The time and flag arguments are ignored; only the URL and header map reach the wrapped view.
     */
    @Override
    public void loadUrl(String url, Map<String, String> map, long time, boolean flag) {
        if (iWebView != null) {
            iWebView.loadUrl(url, map);
        }
    }

    /**
     * Returns false even after destroy has been called, so callers cannot rely on it to detect a
     * destroyed view.
     */
    @Override
    public boolean isDestroyed() {
        return false;
    }

    /**
     * Zoom, night mode, branding and download listener calls below are accepted and ignored.
     */
    public void setSupportZoom(boolean enabled) {

    }

    @Override
    public void setDownloadListenerEx(IWebDownloadListener downloadListenerEx) {

    }

    public void displayImageForNoImageMode(String imgUrls) {

    }

    public void preCacheSearchStaticSubResource() {

    }

    @Override
    public boolean needNightMode() {
        return false;
    }

    public void setNeedNightMode(boolean needNightMode) {

    }

    @Override
    public void setNeedBrand(boolean needBrand) {

    }

    /**
     * Returns null rather than an empty list, so callers must null-check before iterating.
     */
    public ArrayList<String> getBackForwardUrls(int pageCount) {
        return null;
    }

    /**
     * Returns false even after onPause.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    public void onDnsPrefetch(String[] hostList) {

    }

    /**
     * No hit-test information is produced; callers receive null.
     */
    public BrowserWebView.IWebHitTestResult getIHitTestResult() {
        return null;
    }

    public void setOpenLinkInNewWebView(boolean openLinkInNewWebView) {

    }

    /**
     * The reader-mode methods that follow have empty bodies, so no content, style or font change
     * is applied.
     */
    @Override
    public void getReaderModeInfo() {

    }

    @Override
    public void clearReaderModeContent() {

    }

    @Override
    public void appendReaderModeContent(String content, String style, int showType, boolean isBase64, int src) {

    }

    @Override
    public void setReaderModeBackgroundColor(int color) {

    }

    @Override
    public void setReaderModeFontSize(int fontSize) {

    }

    @Override
    public void setReaderModeNode(String content, String style) {

    }

    /**
     * An empty version string, not the platform view's version.
     */
    @Override
    public String getProductVersion() {
        return "";
    }

    public void startAutoscrollForPictureMode() {

    }

    public void setTouchSearchEnabled(boolean isTapToSearchEnabled) {

    }

    public void setHighlightHotWordsEnable(boolean enable) {

    }

    public void selectText() {

    }

    /**
     * Always false, so callers never see selected text through this proxy.
     */
    public boolean hasTextSelected() {
        return false;
    }

    public void dismissSelectToolbar() {

    }

    @Override
    public void updateTopControls(boolean isFullscreen, boolean hide, boolean onStart) {

    }

    public int getImageType() {
        return 0;
    }

    public boolean isEmpty() {
        return false;
    }

    public int getWebViewApiScrollY() {
        return 0;
    }

    public int getWebViewIndexId() {
        return 0;
    }

    public void scrollSmoothTo(int x, int y) {

    }

    @Override
    public void setWebViewVideoCallback(IWebViewVideoCallback callback) {
    }

    public IWebViewVideoCallback getWebViewVideoCallback() {
        return null;
    }

    public void setWebViewType(int type) {

    }

    public void setScrollSliderTypeOnlyBar() {

    }

    public void setMediaPlaybackRequiresUserGesture(boolean value) {

    }

    public void blockRenderProcess() {

    }

    public void killRenderProcess() {

    }

    public void makeV8OutOfMemory() {

    }

    public void setVideoAdsEnable(boolean enabled) {

    }

    public void setInterceptJsUrl(String url) {

    }

    public void clearPasswords() {

    }

    public void clearFormData() {

    }

    /**
     * Returns null, so any code that reads settings through this proxy must handle a null result.
     */
    @Override
    public IWebSetting getWebSetting() {
        return null;
    }

    public void resetAutoscrollForPictureMode() {

    }

    public void resetDefaultSettings() {

    }

    public void shouldPreCacheStaticSubResource() {

    }

    public void setCloseScrollHorizontal(boolean isClose) {
    }

    public void setAutoCoreRecovery(boolean isAuto) {

    }

    public boolean isCloseScrollHorizontally() {
        return false;
    }

    /**
     * No video extension exists here; null is returned.
     */
    public IWebViewVideoEx getWebviewVideoEx() {
        return null;
    }

    /**
     * The callbacks passed to this method and the next two are never invoked, so anything waiting
     * on them gets no result.
     */
    public void acquireImageData(String imageUrl, ValueCallback callback) {
    }

    public void acquireDomInfo(ValueCallback<String> callback) {

    }

    public void getContentBitmap(ValueCallback<Bitmap> callback) {

    }

    @Override
    public void setWebViewEx(IWebViewEx webViewEx) {
    }

    /**
     * The value given to setWebViewEx is not stored, so this getter returns null.
     */
    public IWebViewEx getWebViewEx() {
        return null;
    }

    public void setWebViewTypeFeedsNews() {

    }

    public void preconnect(String paramString, int paramInt) {

    }

    public void closeTouchSearch() {

    }

    public void blockAdvertiseByManual() {

    }

    public void setAdBlockFilteringEnabled(boolean enabled) {

    }

    public void highlightHotWords(String s) {

    }

    public void makeRenderOutOfMemory() {

    }

    public String getImageTypeExtra() {
        return null;
    }

    public void saveImage(String imgUrl, String imgPageUrl) {

    }

    @Override
    public void onSoftInputHeightChanged(int height) {

    }

    /**
     * Returns an empty string for every key, without looking anything up.
     */
    public String getCookie(String key) {
        return "";
    }

    /**
     * Does nothing; no cookie store is flushed.
     */
    public void flushCookie() {
    }
}
