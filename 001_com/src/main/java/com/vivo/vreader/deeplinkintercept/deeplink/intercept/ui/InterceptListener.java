/*
 * Marker interface with no methods; the banner listeners cast it to DeeplinkInterceptController.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

public interface InterceptListener {
}
