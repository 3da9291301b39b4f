/*
 * Starts the scroll guide: it plays the guide Lottie animation, fades the guide text in over 300
 * ms, shows a snapshot of the current video as the cover image and begins a four-leg scroll of 100
 * dp.
 */
package com.vivo.vreader.skit.tab.utils;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.vreader.common.utils.NovelUtils;

public class ScrollGuideRunnable implements Runnable {
    public final SkitScrollAnimator scroller;

    public ScrollGuideRunnable(SkitScrollAnimator scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        scroller.lottieView.setAlpha(1f);
        scroller.lottieView.setAnimation("skit_left_scroll_guide.json");
        scroller.lottieView.playAnimation();
        scroller.guideText.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(scroller.guideText, "alpha", 0, 1f);
        animator.setDuration(300);
        animator.setInterpolator(scroller.fadeInterpolator);
        animator.start();
        // Without a player view the cover keeps its old content, but the scroll still runs and
        // still moves the cover image.
        if (scroller.playerView != null) {
            Bitmap snapshot = scroller.playerView.snapshot();
            scroller.coverImage.setImageBitmap(snapshot);
            scroller.coverImage.setVisibility(View.VISIBLE);
        }
        int dimensionPixelSize = NovelUtils.dpToPx(scroller.context, 100f);
        // Calling this with a distance P gives the legs 0 to -P, -P to 0, 0 to -P and -P to 0,
        // then a zero-repeat call that tears the guide down.
        SkitScrollAnimator.simulateScroll(scroller, 0, -dimensionPixelSize, 4);
    }
}
