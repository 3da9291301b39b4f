/*
 * Wraps a browser web view for loading URLs and keeps two URLs beside it. setLoadUrl stores a URL
 * as both current and original, while setLoadingUrl changes only the current one. loadUrl always
 * reaches the view on the main thread.
 */
package com.vivo.adsdk.vivo.view.webview;

import android.os.Looper;

import com.vivo.adsdk.utils.LogUtils;
import com.vivo.content.common.webapi.BrowserWebView;

import java.lang.ref.WeakReference;

public class WebLoad implements IWebLoad {

    public final String TAG = "JsLoad";
    /**
     * Held weakly so this wrapper does not keep the view alive; once the view is collected,
     * loadUrl does nothing.
     */
    public WeakReference<BrowserWebView> mWeakWeb;
    public String                        mUrl;
    public String                        mOriginUrl;

    public WebLoad(BrowserWebView browserWebView) {
        mWeakWeb = new WeakReference<>(browserWebView);
    }

    @Override
    public String getOriginUrl() {
        return mOriginUrl;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void loadUrl(final String url) {
        if (mWeakWeb == null) {
            return;
        }
        LogUtils.d(TAG, "loadUrl= " + url);
        final BrowserWebView webView = mWeakWeb.get();
        if (webView == null) {
            return;
        }
        // Off the main thread the load is posted to the view's handler; if getView returns null,
        // nothing is loaded.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (webView.getView() != null) {
                webView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setLoadUrl(String url) {
        mUrl = url;
        mOriginUrl = url;
    }

    @Override
    public void setLoadingUrl(String url) {
        mUrl = url;
    }
}
