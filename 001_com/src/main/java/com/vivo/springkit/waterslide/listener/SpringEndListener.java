/*
 * Callback interface with one no-argument method, onSpringEnd, for a spring's end.
 */
package com.vivo.springkit.waterslide.listener;

public interface SpringEndListener {
    void onSpringEnd();
}
