/*
 * Shared Lottie listener that casts each result to Throwable and then ignores it.
 */
package com.quadedor.vv.baselibrary.config;

import com.airbnb.lottie.LottieListener;

public final class NoOpErrorListener implements LottieListener {

    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onResult(Object param) {
        Throwable p = (Throwable) param;
    }
}
