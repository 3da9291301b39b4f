/*
 * Adapts a plain WebView to the IWebView interface. Loading and display setters are forwarded only
 * when the wrapped view is non-null and are ignored otherwise. Several queries return fixed values
 * instead of asking the view.
 */
package com.vivo.ad.adsdk.view;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.vreader.common.webapi.IWebSetting;
import com.vivo.vreader.common.webapi.IWebView;

public class WebViewWrapper implements IWebView {

    public WebView webView;

    public WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean canGoBack() {
        // Returns false when no view is wrapped.
        return webView != null && webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        // Always false, and the scroll position below is always 0, whatever the view's history or
        // scroll state.
        return false;
    }

    @Override
    public int getWebViewScrollY() {
        return 0;
    }

    @Override
    public IWebSetting getWebSetting() {
        // No settings object is exposed; callers get null.
        return null;
    }

    @Override
    public ViewGroup getView() {
        // Returns null if the wrapper was built with a null view.
        return webView;
    }

    @Override
    public String getProductVersion() {
        return "";
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        if (webView != null) {
            webView.setOverScrollMode(overScrollMode);
        }
    }

    @Override
    public void setScrollBarStyle(int scrollBarStyle) {
        if (webView != null) {
            webView.setScrollBarStyle(scrollBarStyle);
        }
    }

    @Override
    public void setScrollbarFadingEnabled(boolean fadingEnabled) {
        if (webView != null) {
            webView.setScrollbarFadingEnabled(fadingEnabled);
        }
    }
}
