/*
 * Shared result callback for evaluateJavascript. It casts the result to String and passes it to T0
 * with a fixed prefix and the NOVEL_BaseWebView tag.
 */
package com.vivo.vreader.novel.basewebview;

import android.webkit.ValueCallback;

public final class EvaluateJsCallback implements ValueCallback {
    public static final EvaluateJsCallback instance = new EvaluateJsCallback();

    @Override
    public final void onReceiveValue(Object result) {
        com.android.tools.r8.a_2.T0("evaluateJavascript onReceiveValue ", (String) result, "NOVEL_BaseWebView");
    }
}
