package com.vivo.vreader.common.services;

import com.vivo.vreader.common.webapi.IWebView;

/**
 * Web view and screen settings (VreaderCommonService.webSettingsService).
 */
public interface DisplaySettingsService {
    IWebView getWebApiHandler();

    void setKeepScreenOn(boolean on);

    void setAutoBrightness(boolean on);
}
