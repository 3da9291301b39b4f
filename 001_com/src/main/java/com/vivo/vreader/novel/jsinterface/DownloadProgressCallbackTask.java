/*
 * Runnable that sends a payload to the page by calling downProgCallback with the value in single
 * quotes, skipping the call while the web view is null. QueryPackageStatusTask posts it with a
 * JSON array string.
 */
package com.vivo.vreader.novel.jsinterface;

public final class DownloadProgressCallbackTask implements Runnable {
    public final DownloadProxyController host;
    public final String value;

    @Override
    public void run() {
        DownloadProxyController host = this.host;
        String value = this.value;
        if (host.webView != null) {
            host.webView.loadUrl("javascript:downProgCallback('" + value + "')");
        }
    }

    public DownloadProgressCallbackTask(DownloadProxyController host, String value) {
        this.host = host;
        this.value = value;
    }
}
