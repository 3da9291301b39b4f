package com.vivo.content.common.webapi;

/** What a BrowserWebView tells its page about the page's chrome (set with setWebChromeClientCallback). */
public interface IWebChromeClientCallback {
}
