/*
 * Runnable that calls a named page function in the controller's web view with one string argument
 * in single quotes, and calls downProgCallback when no name is given. For example, jsName onProg
 * and value 50 load javascript:onProg('50'). Nothing is loaded while the controller's web view is
 * null.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

public final class CallJsWithNameTask implements Runnable {
    public final DownloadProxyController host;
    public final String jsName;
    public final String value;

    @Override
    public void run() {
        DownloadProxyController host = this.host;
        String jsName = this.jsName;
        String value = this.value;
        if (host.webView != null) {
            if (!TextUtils.isEmpty(jsName)) {
                host.webView.loadUrl("javascript:" + jsName + "('" + value + "')");
            } else {
                host.webView.loadUrl("javascript:downProgCallback('" + value + "')");
            }
        }
    }

    public CallJsWithNameTask(DownloadProxyController host, String jsName, String value) {
        this.host = host;
        this.jsName = jsName;
        this.value = value;
    }
}
