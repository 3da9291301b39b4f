/*
 * Runnable that starts a fade animator and then a slide animator in the same call, so posting it
 * plays both show animations together.
 */
package com.vivo.vreader.novel.vote;

import android.animation.ObjectAnimator;

public class DialogShowRunner implements Runnable {
    public final ObjectAnimator fadeAnimator;
    public final ObjectAnimator slideAnimator;

    public DialogShowRunner(ObjectAnimator fadeAnimator, ObjectAnimator slideAnimator) {
        this.fadeAnimator = fadeAnimator;
        this.slideAnimator = slideAnimator;
    }

    @Override
    public void run() {
        fadeAnimator.start();
        slideAnimator.start();
    }
}
