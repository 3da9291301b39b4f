/*
 * Host hook that shares an ad page from an activity, given its URL and encrypt value.
 */
package com.vivo.adsdk.expose.adinterface;

import android.app.Activity;

/**
 * 浏览器分享能力
 */
public interface IShareInfo {
    void shareAdPage(Activity tabWebView, String url, String encrypt);
}
