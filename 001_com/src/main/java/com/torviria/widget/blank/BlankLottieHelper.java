/*
 * Drives a Lottie animation through the AnimatedVectorHelper start and stop calls. One constructor
 * loads a composition from an asset into a new LottieDrawable, and the other wraps a given
 * drawable. start and stop go to the LottieDrawable when drawable is one, and otherwise to the
 * parent's handling.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;

/**
 * lottie相关api操作
 *
 */
public class BlankLottieHelper extends AnimatedVectorHelper {
    /**
     * super(null) leaves drawable unset until the last line, so start or stop called earlier in
     * construction would do nothing.
     */
    public BlankLottieHelper(Context context, String lottieJson) {
        super(null);
        LottieDrawable lottieDrawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(context, lottieJson);
        // Loading is asynchronous, so lottieDrawable has no composition until the listener sets
        // it.
        CompositionListener compositionListener = new CompositionListener(this, lottieDrawable);
        LottieCompositionFactory.fromAsset(context, lottieJson).addListener(compositionListener);
        drawable = lottieDrawable;
    }

    @Override
    public void start() {
        if (drawable instanceof LottieDrawable) {
            LottieDrawable lottieDrawable = (LottieDrawable) drawable;
            lottieDrawable.start();
        } else {
            super.start();
        }
    }

    @Override
    public void stop() {
        if (drawable instanceof LottieDrawable) {
            LottieDrawable lottieDrawable = (LottieDrawable) drawable;
            lottieDrawable.stop();
        } else {
            super.stop();
        }
    }

    /**
     * Loads no asset. An AnimatedVectorDrawable passed in runs through the parent's start and
     * stop, and any other type makes them do nothing.
     */
    public BlankLottieHelper(Drawable tempDrawable) {
        super(null);
        drawable = tempDrawable;
    }
}
