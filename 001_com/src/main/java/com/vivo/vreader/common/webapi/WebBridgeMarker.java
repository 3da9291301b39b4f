/*
 * An empty marker interface; implementing it only adds this type.
 */
package com.vivo.vreader.common.webapi;

public interface WebBridgeMarker {
}
