/*
 * No-op implementation of the three required SpringListener callbacks, letting a subclass override
 * only those it needs.
 */
package com.vivo.springkit.rebound;

public class SpringListenerAdapter implements SpringListener {

    @Override
    public void onSpringUpdate(Spring spring) {

    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }
}
