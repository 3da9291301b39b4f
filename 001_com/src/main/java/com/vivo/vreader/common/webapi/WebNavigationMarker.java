/*
 * An empty marker interface with no methods; it only tags implementers.
 */
package com.vivo.vreader.common.webapi;

public interface WebNavigationMarker {
}
