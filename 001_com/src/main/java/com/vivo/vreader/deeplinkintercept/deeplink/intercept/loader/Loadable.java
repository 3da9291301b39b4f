/*
 * Contract for objects that begin loading when load is called.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader;

public interface Loadable {
    void load();
}
