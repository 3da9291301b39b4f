/*
 * Wraps one Drawable and starts or stops it only when it is an AnimatedVectorDrawable; any other
 * drawable, null included, makes both calls do nothing. Subclasses may reassign drawable after
 * construction. stop also unregisters animationCallback from the drawable.
 */
package com.torviria.widget.blank;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

public class AnimatedVectorHelper {
    public Drawable drawable;
    public Animatable2.AnimationCallback animationCallback;

    public AnimatedVectorHelper(Drawable animatedDrawable) {
        drawable = animatedDrawable;
    }

    public void start() {
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
            animatedVectorDrawable.start();
        }
    }

    /**
     * Stops first, then unregisters animationCallback, so the callback gets no further events from
     * this drawable.
     */
    public void stop() {
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
            animatedVectorDrawable.stop();
            if (drawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animatedVectorDrawable2 = (AnimatedVectorDrawable) drawable;
                animatedVectorDrawable2.unregisterAnimationCallback(animationCallback);
            }
        }
    }
}
