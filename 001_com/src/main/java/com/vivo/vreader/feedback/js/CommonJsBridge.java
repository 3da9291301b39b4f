package com.vivo.vreader.feedback.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * The methods a web page may call through the JS bridge (JsBridgeImpl calls them by name with the
 * message data and the callback id). exit closes the page that holds the web view.
 */
public abstract class CommonJsBridge {

    public Context context;
    public WebView webView;

    public void setContext(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public abstract void share(String params, String callback);

    public abstract void login(String params, String callback);

    public void exit(String params, String callback) throws Exception {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
