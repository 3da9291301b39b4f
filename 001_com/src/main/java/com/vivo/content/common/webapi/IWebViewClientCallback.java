package com.vivo.content.common.webapi;

/** What a BrowserWebView tells its page about loading (set with setWebViewClientCallback). */
public interface IWebViewClientCallback {
}
