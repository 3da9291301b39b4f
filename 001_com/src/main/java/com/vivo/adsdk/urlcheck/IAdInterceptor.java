/*
 * Entry point for checking a URL against ad parameters in a given scene.
 */
package com.vivo.adsdk.urlcheck;

import com.vivo.browser.ui.module.control.AdInterceptorParams;

public interface IAdInterceptor {
    void checkUrlAndLoad(String url, AdInterceptorParams adInterceptorParams, int scene);
}
