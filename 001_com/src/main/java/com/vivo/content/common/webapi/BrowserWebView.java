package com.vivo.content.common.webapi;

import android.view.ViewGroup;

/**
 * A web view of the web engine, as the webkit service hands it out (see IWebkitService): the
 * page's clients, loading, history and lifecycle.
 */
public interface BrowserWebView {
    void setWebViewClientCallback(IWebViewClientCallback callback);

    void setWebChromeClientCallback(IWebChromeClientCallback callback);

    void setWebViewEx(IWebViewEx callback);

    void setDownloadListenerEx(IWebDownloadListener downloadListener);

    void setWebViewVideoCallback(IWebViewVideoCallback callback);

    /** The view to add to the page's layout. */
    ViewGroup getView();

    void loadUrl(String url);

    boolean canGoBack();

    void goBack();

    void onPause();

    void onResume();

    void resumeTimers();

    boolean isPaused();

    /** The soft keyboard now covers this many pixels of the page (0: hidden). */
    void onSoftInputHeightChanged(int height);

    void destroy();
}
