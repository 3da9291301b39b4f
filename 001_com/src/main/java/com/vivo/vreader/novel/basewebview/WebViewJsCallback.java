/*
 * Web view holder for the cash-task bridge. evaluateJs reads the controller's web view on every
 * call, runs the script without a result callback, and does nothing when no view is set. onResume
 * casts the bridge's host to this type to deliver reward and search callbacks.
 */
package com.vivo.vreader.novel.basewebview;

import android.webkit.WebView;

import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;

public final class WebViewJsCallback implements CashTaskJsInterface.WebViewHolder {
    public final NovelBaseWebViewController controller;

    public WebViewJsCallback(NovelBaseWebViewController controller) {
        this.controller = controller;
    }

    public final void evaluateJs(String script) {
        WebView webView = controller.webView;
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
