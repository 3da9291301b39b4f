package com.vivo.vreader.common.webapi;

import android.view.ViewGroup;

/**
 * Web view abstraction; configuration goes through getWebSetting instead of a concrete view class.
 */
public interface IWebView {

    ViewGroup getView();

    void loadUrl(String url);

    // Return whether this WebView can go Back
    boolean canGoBack();

    // Return whether this WebView can go Forward.
    boolean canGoForward();

    // Return the IWebSetting instance associated with this WebView.
    IWebSetting getWebSetting();

    // Specify the style of the scrollbars.
    void setScrollBarStyle(int style);

    /**
     * 设置滚动条渐隐。
     *
     * @param enabled 滚动条渐隐开关
     */
    void setScrollbarFadingEnabled(boolean enabled);

    /**
     * Return the product version of this webview.
     *
     * @return productVersion The product version of this web view.
     */
    String getProductVersion();

    void setOverScrollMode(int overScrollMode);

    /**
     * Sets the background color for this view.
     *
     * @param color the color of the background
     */
    void setBackgroundColor(int color);

    /**
     * 获取 WebView 纵向的滚动位置。
     *
     * @return Y坐标
     */
    int getWebViewScrollY();

    /**
     * Nested in an interface, this class is implicitly public and static; it has no members.
     */
    class WebViewDefaults {
    }
}
