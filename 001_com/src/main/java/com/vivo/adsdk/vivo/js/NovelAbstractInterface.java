package com.vivo.adsdk.vivo.js;

/**
 * Novel AdLoader abstract js interface. the subclass shall implement it's abstract methods
 * to provide js object.
 */

public interface NovelAbstractInterface {
    Object getJsObject();
    void onDestroy();
}
