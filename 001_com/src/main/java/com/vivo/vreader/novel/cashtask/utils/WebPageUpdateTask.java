/*
 * Runnable that asks the page in the host's WebView to refresh by calling
 * window.BookStoreH5.updatePage. The script checks that the function exists first.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.webkit.WebView;

import com.vivo.vreader.novel.basewebview.WebViewJsCallback;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;

public final class WebPageUpdateTask implements Runnable {
    public final CashTaskJsInterface.WebViewHolder host;

    public WebPageUpdateTask(CashTaskJsInterface.WebViewHolder host) {
        this.host = host;
    }

    @Override public final void run() {
        if (host == null) return;
        // host must be a WebViewJsCallback; nothing runs when host or its WebView is null.
        WebView webView = ((WebViewJsCallback) host).controller.webView;
        if (webView == null) return;
        webView.evaluateJavascript(
                "javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) " +
                        "{window.BookStoreH5.updatePage();}", null);
    }
}
