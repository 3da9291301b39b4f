/*
 * Bridge that JsBridgeImpl calls by reflection. share and login take the page's parameters and
 * callback id but do nothing, while exit passes both on to CommonJsBridge.
 */
package com.vivo.vreader.feedback.js;

public class FeedbackJsBridge extends CommonJsBridge {

    public FeedbackJsBridge(JsBridgeImpl impl) {
    }

    @Override
    public void share(String params, String callback) {
        // not implement right now
    }

    @Override
    public void login(String params, String callback) {
        // not implement right now
    }

    @Override
    public void exit(String params, String callback) throws Exception {
        super.exit(params, callback);
    }
}
