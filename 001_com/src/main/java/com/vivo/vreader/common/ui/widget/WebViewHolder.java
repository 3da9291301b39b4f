/*
 * Builds a CommonWebView for the given activity and gives it a fixed opaque background, dark or
 * white, picked once at construction from whether night mode is on.
 */
package com.vivo.vreader.common.ui.widget;

import android.app.Activity;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.vreader.common.skin.skin.SkinState;

/**
 * 持有CommonWebView的实例
 */
public class WebViewHolder {
    public CommonWebView webView = null;

    public WebViewHolder(Activity activity) {
        webView = new CommonWebView(activity);

        // 根据皮肤状态设置WebView背景色
        if (SkinState.isNightMode()) {
            webView.setBackgroundColor(0xff161924); // 暗黑模式背景色
        } else {
            webView.setBackgroundColor(0xffffffff); // 明亮模式背景色
        }
    }
}
