package com.vivo.vreader.novel.ui.module.webviewjavascript;

import android.webkit.JavascriptInterface;

import com.vivo.vreader.common.utils.DeviceInfo2;

/**
 * 描述：js获取浏览器信息的接口
 */
public class BrowserInfoJsInterface {
    @JavascriptInterface
    public String getBrowserPackageName() {
        return DeviceInfo2.getInstance().getPackageName();
    }

    @JavascriptInterface
    public int getBrowserVersionCode() {
        return DeviceInfo2.getInstance().getVersionCode();
    }

    @JavascriptInterface
    public String getBrowserVersionName() {
        return DeviceInfo2.getInstance().getVersionName();
    }
}
