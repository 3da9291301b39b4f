/*
 * Implementers report a name through getShareJsName and release themselves in destroySelf.
 */
package com.vivo.adsdk.vivo.js;

public interface IShareJsInterface {
    String getShareJsName();

    void destroySelf();
}
