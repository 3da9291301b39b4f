/*
 * Hooks called once before and once after each advance pass of a SpringSystem.
 */
package com.vivo.springkit.rebound;

/**
 * SpringSystem在每次推进前后回调该监听。
 */
public interface SpringSystemListener {

    void onBeforeIntegrate(SpringSystem springSystem);

    void onAfterIntegrate(SpringSystem springSystem);
}
