/*
 * Empty listener type. CacheIndex still casts the listener it receives to MovieProxy.
 */
package com.vivo.popcorn.mp4;

public interface CacheListener {
}
