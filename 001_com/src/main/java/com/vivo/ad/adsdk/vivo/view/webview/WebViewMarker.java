package com.vivo.ad.adsdk.vivo.view.webview;

/**
 * 标记接口
 */
public interface WebViewMarker {

}
