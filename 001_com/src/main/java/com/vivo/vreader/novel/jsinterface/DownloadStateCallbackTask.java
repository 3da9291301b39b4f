/*
 * Runnable that delivers a value through the callback name held in the controller's
 * progressConfig. The name is read when the task runs, not when it is built, so a name changed in
 * between is the one used.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

public final class DownloadStateCallbackTask implements Runnable {
    public final DownloadProxyController host;
    public final String value;

    @Override
    public void run() {
        DownloadProxyController host = this.host;
        String value = this.value;
        if (host.webView != null) {
            // An empty or null configured name falls back to downProgCallback, the same default
            // that CallJsWithNameTask uses.
            if (TextUtils.isEmpty(host.progressConfig.jsName)) {
                host.webView.loadUrl("javascript:downProgCallback('" + value + "')");
            } else {
                host.webView.loadUrl("javascript:" + host.progressConfig.jsName + "('" + value + "')");
            }
        }
    }

    public DownloadStateCallbackTask(DownloadProxyController host, String value) {
        this.host = host;
        this.value = value;
    }
}
