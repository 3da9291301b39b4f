/*
 * An empty marker interface; WebCapabilityAdapter implements it without adding members.
 */
package com.vivo.vreader.common.webapi;

public interface WebCapabilityMarker {
}
