/*
 * Loads URLs into a web view that it holds only weakly, so it does not keep the page alive. If the
 * view has been collected, nothing happens. Called off the main thread, it posts the load through
 * the view's View, and drops the call when getView returns null.
 */
package com.vivo.ad.adsdk.vivo.view.webview;

import android.os.Looper;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.webapi.IWebView;

import java.lang.ref.WeakReference;

/**
 * 调用webView的loadUrl而已
 */
public class JsUrlLoader implements WebViewMarker {
    public WeakReference<IWebView> pageRef;
    public String url;
    public String script;

    public JsUrlLoader(IWebView iWebView) {
        pageRef = new WeakReference<>(iWebView);
    }

    public void loadUrl(final String url) {
        if (pageRef == null) {
            return;
        }
        AdLog.debug("JsLoad", "loadUrl= " + url);
        IWebView iWebView = pageRef.get();
        if (iWebView != null) {
            // Compares loopers to find the calling thread; only the main thread calls loadUrl
            // directly.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                if (iWebView.getView() != null) {
                    iWebView.getView().post(() -> iWebView.loadUrl(url));
                }
            } else {
                iWebView.loadUrl(url);
            }
        }
    }
}
