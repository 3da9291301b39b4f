package com.vivo.ic.webview;

import android.webkit.WebView;

/** Web bridge library stand-in: page events of a CommonWebView. */
public interface WebCallBack {
    void onReceivedTitle(String title);

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onGoBack();

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onBackToLastEmptyPage();

    void onProgressChanged(int progress);

    boolean onVideoStart(String url);

    void onReceiverdError(String url);

    /** True when the page handles the URL itself (then the web view does not load it). */
    boolean shouldHandleUrl(String url);
}
