/*
 * Callback interface that receives a position, an offset and a state as integers.
 */
package com.vivo.springkit.waterslide.listener;

public interface ScrollPositionListener {
    void onScrolled(int position, int offset, int state);
}
