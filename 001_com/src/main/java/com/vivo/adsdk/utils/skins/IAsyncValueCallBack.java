/*
 * Declares a callback that receives one value, typed as Object, when it is ready.
 */
package com.vivo.adsdk.utils.skins;

public interface IAsyncValueCallBack {
    void onValueReturn(Object value);
}
