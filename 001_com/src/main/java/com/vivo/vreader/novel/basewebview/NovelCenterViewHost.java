/*
 * Adapts the controller to a NovelCenterItem: the view is the controller's container, and the
 * title is its currentUrl. setTitle runs the given string as JavaScript in the web view and does
 * nothing without one.
 */
package com.vivo.vreader.novel.basewebview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem;

public class NovelCenterViewHost implements NovelCenterItem {
    public final NovelBaseWebViewController controller;

    public NovelCenterViewHost(NovelBaseWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onTextChanged(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
    }

    @Override
    public View getView() {
        return controller.container;
    }

    @Override
    public String getTitle() {
        // Returns null until loadUrl has received a trusted URL.
        return controller.currentUrl;
    }

    @Override
    public void setTitle(String title) {
        WebView webView = controller.webView;
        if (webView != null)
            webView.evaluateJavascript(title, null);

    }
}
