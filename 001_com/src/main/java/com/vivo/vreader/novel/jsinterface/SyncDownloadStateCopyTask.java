/*
 * Runnable that reports one package's state to the page by calling syncDownloadState with the name
 * and state as quoted strings. It only calls when the page defines that function and the web view
 * is not null; for example, name com.x and state 4 give syncDownloadState('com.x', '4').
 */
package com.vivo.vreader.novel.jsinterface;

public final class SyncDownloadStateCopyTask implements Runnable {
    public final DownloadProxyController host;
    public final String name;
    public final int state;

    @Override
    public void run() {
        DownloadProxyController host = this.host;
        String myName = this.name;
        int myState = this.state;
        if (host.webView != null) {
            host.webView.loadUrl("javascript:if(window.syncDownloadState){syncDownloadState('" + myName + "', '" + myState + "')}");

        }
    }

    public SyncDownloadStateCopyTask(DownloadProxyController host, String name, int state) {
        this.host = host;
        this.name = name;
        this.state = state;
    }
}
