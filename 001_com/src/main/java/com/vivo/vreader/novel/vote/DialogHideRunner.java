/*
 * Runnable that starts a fade-out animator and then a slide-out animator in the same call, so
 * posting it plays both hide animations together.
 */
package com.vivo.vreader.novel.vote;

import android.animation.ObjectAnimator;

public class DialogHideRunner implements Runnable {
    public final ObjectAnimator slideOutAnimator;
    public final ObjectAnimator fadeOutAnimator;

    public DialogHideRunner(ObjectAnimator fadeOutAnimator, ObjectAnimator slideOutAnimator) {
        this.fadeOutAnimator = fadeOutAnimator;
        this.slideOutAnimator = slideOutAnimator;
    }

    @Override
    public void run() {
        fadeOutAnimator.start();
        slideOutAnimator.start();
    }
}
