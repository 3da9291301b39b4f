package com.vivo.vreader.common.net;

/**
 * Marker interface.
 */
public interface NetCallbackTag {
}
