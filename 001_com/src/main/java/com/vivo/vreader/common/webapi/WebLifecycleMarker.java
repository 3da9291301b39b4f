/*
 * An empty marker interface; WebLifecycleAdapter implements it without adding members.
 */
package com.vivo.vreader.common.webapi;

public interface WebLifecycleMarker {
}
