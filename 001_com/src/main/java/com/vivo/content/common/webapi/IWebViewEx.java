/*
 * Callback with a single hook that reports page rendering has become unresponsive.
 */
package com.vivo.content.common.webapi;

import androidx.annotation.Keep;

public interface IWebViewEx {
    @Keep
    //当页面渲染异常时候通知到上层
    void onRendererUnresponsive();
}
