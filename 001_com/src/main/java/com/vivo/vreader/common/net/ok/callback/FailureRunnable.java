/*
 * Task queued in a Message by ResultCallback that, on the callback's main-looper handler, passes
 * the stored exception to onFailureHook.
 */
package com.vivo.vreader.common.net.ok.callback;

import java.io.IOException;

public class FailureRunnable implements Runnable {

    public final ResultCallback<?> callback;
    public final IOException exception;

    public FailureRunnable(ResultCallback<?> callback, IOException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.onFailureHook(exception);
    }
}
