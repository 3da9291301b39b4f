/*
 * Receives one result as an Object; MainThreadNotifier passes a boxed Boolean.
 */
package com.vivo.ad.adsdk.utils.skins;

public interface ResultCallback {
    void onResult(Object result);
}
