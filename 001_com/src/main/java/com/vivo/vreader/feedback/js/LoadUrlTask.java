/*
 * Runnable that, when run, loads its stored URL into the JsBridgeImpl's WebView on the calling
 * thread.
 */
package com.vivo.vreader.feedback.js;

public class LoadUrlTask implements Runnable{
    public final JsBridgeImpl bridge;
    public final String url;

    public LoadUrlTask(JsBridgeImpl jsBridge, String url) {
        this.bridge = jsBridge;
        this.url = url;
    }
    @Override
    public void run() {
        bridge.webView.loadUrl(url);

    }
}
