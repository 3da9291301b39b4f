package com.vivo.vreader.v5webview.services;

import com.vivo.vreader.common.services.DisplaySettingsService;
import com.vivo.vreader.common.webapi.IWebView;

/**
 * The web settings service while no web kernel is attached: there is no kernel web view to hand
 * out; the screen settings asked for are kept so they can be read back.
 */
public class V5WebViewServiceStub implements DisplaySettingsService {

    public volatile boolean keepScreenOn;
    public volatile boolean autoBrightness;

    @Override
    public IWebView getWebApiHandler() {
        return null;
    }

    @Override
    public void setKeepScreenOn(boolean on) {
        keepScreenOn = on;
    }

    @Override
    public void setAutoBrightness(boolean on) {
        autoBrightness = on;
    }
}
