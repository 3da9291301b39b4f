package com.vivo.browser.utils;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.vivo.content.common.ui.widget.BrowserLottieAnimationView;

/**
 * The guide's Lottie view, with the short method names its callers use.
 */
public class BrowserLottieView extends BrowserLottieAnimationView {
    public BrowserLottieView(Context context) {
        super(context);
    }

    public BrowserLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Merge paths on (needs Android 4.4 or later). */
    public void a(boolean enable) {
        enableMergePathsForKitKatAndAbove(enable);
    }

    public void a(Animator.AnimatorListener listener) {
        addAnimatorListener(listener);
    }

    /** Stops the animation where it is. */
    public void a() {
        cancelAnimation();
    }

    public boolean d() {
        return isAnimating();
    }

    /** Plays the animation from its start. */
    public void f() {
        playAnimation();
    }
}
