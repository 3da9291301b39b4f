/*
 * NovelCenterItem over the controller that reports the web view's live URL as its title, or null
 * without a web view. setTitle runs the given string as JavaScript.
 */
package com.vivo.vreader.novel.basewebview;

import android.webkit.WebView;

import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem;

public class NovelCenterWebViewHost implements NovelCenterItem {
    public final NovelBaseWebViewController controller;

    public NovelCenterWebViewHost(NovelBaseWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public String getTitle() {
        WebView webView = controller.webView;
        return webView != null ? webView.getUrl() : null;
    }

    @Override
    public void setTitle(String title) {
        WebView webView = controller.webView;
        if (webView != null) webView.evaluateJavascript(title, null);
    }
}
