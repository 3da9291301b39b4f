/*
 * Action that tells the bookstore H5 page in the host's WebView to refresh by calling
 * window.BookStoreH5.updatePage(1), only if the page defines that function.
 */
package com.vivo.vreader.novel.cashtask;

import android.webkit.WebView;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.basewebview.WebViewJsCallback;

public final class RefreshPageCallback implements Action {
    public final CashTaskJsInterface owner;

    public RefreshPageCallback(CashTaskJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void invoke() {
        // The host must be a WebViewJsCallback or the cast throws; a null webView skips the call.
        WebView webView = ((WebViewJsCallback) this.owner.host).controller.webView;
        if (webView != null) {
            webView.evaluateJavascript("javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) {window.BookStoreH5.updatePage(1);}", null);
        }
    }
}
