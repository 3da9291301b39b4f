/*
 * Exposes the app's package name, version code and version name to page JavaScript; each call
 * reads them from the DeviceInfo singleton.
 */
package com.vivo.vreader.novel.ui.module.webviewjavascript;

import android.webkit.JavascriptInterface;

import com.vivo.vreader.common.utils.DeviceInfo;

/**
 * 描述：js获取浏览器信息的接口
 */
public class BrowserInfoJsInterface {
    @JavascriptInterface
    public String getBrowserPackageName() {
        return DeviceInfo.getInstance().getPackageName();
    }

    @JavascriptInterface
    public int getBrowserVersionCode() {
        return DeviceInfo.getInstance().getVersionCode();
    }

    @JavascriptInterface
    public String getBrowserVersionName() {
        return DeviceInfo.getInstance().getVersionName();
    }
}
