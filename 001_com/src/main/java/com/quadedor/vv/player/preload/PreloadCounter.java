/*
 * Static, unsynchronized counter that any caller can read or overwrite directly.
 */
package com.quadedor.vv.player.preload;

public class PreloadCounter {
    public static int preloadCount;
}
