package com.vivo.content.common.webapi;

/**
 * A web view of the web engine, as the webkit service hands it out (see IWebkitService).
 */
public interface BrowserWebView {
}
