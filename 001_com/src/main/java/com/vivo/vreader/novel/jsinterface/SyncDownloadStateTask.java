/*
 * Reports one package's download state to the page on the web view. It always calls
 * window.syncDownloadState when the page defines it, and it also calls the named callback when one
 * is given. A null web view skips both calls.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

public final class SyncDownloadStateTask implements Runnable {
    public final DownloadProxyController controller;
    public final String callbackName;
    public final String packageName;
    public final int status;

    public SyncDownloadStateTask(DownloadProxyController downloadProxyController, String str, String str2, int i) {
        this.controller = downloadProxyController;
        this.callbackName = str;
        this.packageName = str2;
        this.status = i;
    }

    @Override
    public final void run() {
        DownloadProxyController downloadProxyController = this.controller;
        String str = this.callbackName;
        String str2 = this.packageName;
        int i = this.status;
        if (downloadProxyController.webView != null) {
            com.android.tools.r8.a_2.f1(com.android.tools.r8.a_2.k0("queryPackageStatus:", str, " ", str2, " "), i,
                    "DownloadProxyController");
            // The status number is quoted, so the page receives it as a string; for package p and
            // status 3 this loads javascript:if(window.syncDownloadState){syncDownloadState('p',
            // '3')}.
            downloadProxyController.webView.loadUrl("javascript:if(window.syncDownloadState){syncDownloadState('" + str2 + "', '" + i + "')}");
            // With callback onState the same values load as javascript:onState('p', '3'); an empty
            // callback name skips this second call.
            if (!TextUtils.isEmpty(str)) {
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:");
                sb.append(str);
                sb.append("('");
                sb.append(str2);
                sb.append("', '");
                sb.append(i);
                sb.append("')");
                downloadProxyController.webView.loadUrl(sb.toString());
            }
        }
    }
}
