/*
 * Hides the scroll guide once its fade-out animator stops, whether the fade finishes or is
 * cancelled, by setting the shared guide view to GONE.
 */
package com.vivo.vreader.skit.tab.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class GuideFadeOutListener extends AnimatorListenerAdapter {
    public final SkitScrollAnimator scroller;

    public GuideFadeOutListener(SkitScrollAnimator scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animator also reaches onAnimationEnd, so a cancelled fade sets GONE twice,
        // which changes nothing.
        super.onAnimationCancel(animation);
        scroller.guideView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        scroller.guideView.setVisibility(View.GONE);
    }
}
