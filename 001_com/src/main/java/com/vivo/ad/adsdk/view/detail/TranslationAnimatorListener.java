/*
 * Settles the frame layout's release animation at one of its two resting points, origin or fully
 * raised, whether the animation ends or is cancelled.
 */
package com.vivo.ad.adsdk.view.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class TranslationAnimatorListener extends AnimatorListenerAdapter {

    public final WebViewTranslationFrameLayout layout;

    public TranslationAnimatorListener(WebViewTranslationFrameLayout webViewTranslationFrameLayout) {
        this.layout = webViewTranslationFrameLayout;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        float translationY = this.layout.getTranslationY();
        float topMargin = this.layout.topMargin;
        // Past half the top margin the layout goes fully up. For example, translationY -120 with
        // topMargin 200 gives 0.6, so it snaps to -maxTranslateY. A zero margin always snaps to 0.
        WebViewTranslationFrameLayout.snapTranslationY(this.layout, topMargin != 0.0f && ((double) Math.abs(translationY / topMargin)) > 0.5d ? -this.layout.maxTranslateY : 0.0f);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        WebViewTranslationFrameLayout layout = this.layout;
        // Any non-zero translation snaps fully up, so an animation ending short of 0 still settles
        // at -maxTranslateY.
        WebViewTranslationFrameLayout.snapTranslationY(layout, layout.getTranslationY());
    }
}
