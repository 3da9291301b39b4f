package com.vivo.content.common.webapi;

/** What a BrowserWebView tells its page about the page's videos (set with setWebViewVideoCallback). */
public interface IWebViewVideoCallback {
}
