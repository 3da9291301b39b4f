/*
 * Host hook that decides whether a deep link URL, with its referer and source code, is
 * intercepted.
 */
package com.vivo.adsdk.expose.adinterface;

import android.app.Activity;

public interface IWebIntercept {
    boolean interceptDeepLink(String url, String referer, int from, Activity context);
}
