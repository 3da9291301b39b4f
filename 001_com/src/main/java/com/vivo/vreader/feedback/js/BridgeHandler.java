/*
 * Marker interface with no methods, implemented by JsBridgeImpl.
 */
package com.vivo.vreader.feedback.js;

public interface BridgeHandler {
}
