package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.novel.basewebview.WebViewJsCallback;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;

/**
 * Tells the book store page behind the web callback to refresh itself (BookStoreH5.updatePage),
 * after a task reward was claimed. Without a web callback it does nothing. Run on the main
 * thread.
 */
public final class WebCallbackTask implements Runnable {
    public final CashTaskJsInterface.WebViewHolder webCallback;

    public WebCallbackTask(CashTaskJsInterface.WebViewHolder webCallback) {
        this.webCallback = webCallback;
    }

    @Override
    public void run() {
        if (webCallback instanceof WebViewJsCallback) {
            ((WebViewJsCallback) webCallback).evaluateJs(
                    "javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage){window.BookStoreH5.updatePage();}");
        }
    }
}
