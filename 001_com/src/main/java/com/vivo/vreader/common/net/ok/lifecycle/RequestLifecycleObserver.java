package com.vivo.vreader.common.net.ok.lifecycle;

import androidx.lifecycle.Lifecycle;

/**
 * A CallLifecycleObserver bound to one lifecycle; removeSelf detaches it once its request ended.
 */
public class RequestLifecycleObserver extends CallLifecycleObserver {

    public Lifecycle lifecycle;

    public RequestLifecycleObserver(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    public void removeSelf() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }
}
