/*
 * Builds the same guarded syncDownloadState call as SyncDownloadStateCopyTask, passing the name
 * and the state number as quoted strings, so state 3 is sent as '3'. Nothing is loaded while the
 * controller's web view is null.
 */
package com.vivo.vreader.novel.jsinterface;

public final class SyncInstallStateTask implements Runnable {
    public final DownloadProxyController host;
    public final String name;
    public final int state;

    @Override
    public void run() {
        DownloadProxyController host = this.host;
        String name = this.name;
        int state = this.state;
        if (host.webView != null) {
            host.webView.loadUrl("javascript:if(window.syncDownloadState){syncDownloadState('" + name + "', '" + state + "')}");
        }
    }

    public SyncInstallStateTask(DownloadProxyController host, String name, int state) {
        this.host = host;
        this.name = name;
        this.state = state;
    }
}
