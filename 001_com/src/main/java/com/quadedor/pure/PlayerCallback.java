package com.quadedor.pure;

/**
 * The lifecycle listener casts instances of this to PlayerEventAdapter, so any other
 * implementation stored there throws ClassCastException.
 */
public interface PlayerCallback {
}
