/*
 * Runnable that shows the intro Lottie view of a NewGiftDialog and plays the intro; show() posts
 * it 200 ms after the dialog first appears.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.airbnb.lottie.RenderMode;

public class GiftAnimationStarter implements Runnable {
    public final NewGiftDialog host;

    public GiftAnimationStarter(NewGiftDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.firstAnimateView.setVisibility(View.VISIBLE);
        host.firstAnimateView.setRenderMode(RenderMode.HARDWARE);
        host.firstAnimateView.setAnimation("new_gift_animate.json");
        // When playback ends, this listener reveals the content and starts the dialog's looping
        // animations.
        host.firstAnimateView.addAnimatorListener(new GiftAnimatorListener(host));
        host.firstAnimateView.playAnimation();
    }
}
