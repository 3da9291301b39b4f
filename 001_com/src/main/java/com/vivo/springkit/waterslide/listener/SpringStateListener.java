/*
 * Callback interface that receives a boolean telling whether a spring is moving.
 */
package com.vivo.springkit.waterslide.listener;

public interface SpringStateListener {
    void onSpringStateChanged(boolean isSpringing);
}
