/*
 * Declares one renderer-unresponsive callback, keep-annotated so it survives shrinking.
 */
package com.vivo.vreader.common.webapi;

import androidx.annotation.Keep;

public interface IWebViewEx {
    @Keep
    void onRendererUnresponsive();
}
