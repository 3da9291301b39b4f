/*
 * Shared, stateless ValueCallback for evaluateJavascript results that only logs the returned
 * value. The cast expects a String or null result, and any other type would throw here.
 */
package com.vivo.vreader.novel.jsinterface;

import android.webkit.ValueCallback;

import com.vivo.android.base.log.VivoLog;

public final class EvaluateJsCallback implements ValueCallback {

    public static final EvaluateJsCallback INSTANCE = new EvaluateJsCallback();

    @Override
    public final void onReceiveValue(Object value) {
        // 回调js代码执行结果
        VivoLog.debug("NOVEL_BookStoreJs", "evaluateJavascript onReceiveValue " + (String) value);
    }
}
