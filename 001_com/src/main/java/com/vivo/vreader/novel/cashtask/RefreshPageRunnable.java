/*
 * Runnable that calls window.BookStoreH5.updatePage() without an argument in the bookstore
 * fragment's WebView; the script's guard leaves pages without that function alone.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.basewebview.BaseWebViewHost;
import com.vivo.vreader.novel.basewebview.EvaluateJsCallback;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;

public final class RefreshPageRunnable implements Runnable {
    public final BookStoreFragmentMarker owner;

    public RefreshPageRunnable(BookStoreFragmentMarker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BaseWebViewHost webViewHost = this.owner.webViewHost;
        // A null host skips the call; otherwise the host is cast to NovelBaseWebViewController to
        // reach its WebView.
        if (webViewHost != null) {
            ((NovelBaseWebViewController) webViewHost).webView.evaluateJavascript("javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) {window.BookStoreH5.updatePage();}", EvaluateJsCallback.instance);
        }
    }
}
