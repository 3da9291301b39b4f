package com.vivo.content.common.webapi;

/** Hears the downloads a BrowserWebView's page starts (set with setDownloadListenerEx). */
public interface IWebDownloadListener {
}
