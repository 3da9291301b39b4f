/*
 * Router-provided service that is handed a browser web view and reports a user-agent string,
 * suffix and version.
 */
package com.vivo.content.common.services;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.content.common.webapi.BrowserWebView;

public interface IWebkitUAService extends IProvider {
    void setWebApi(BrowserWebView webView);
    int getUaVersion();
    String getUaSuffix();
    String getUserAgent();
}
