/*
 * Starts the swap animation of a two-card guide view. When the view holds at least two children
 * and is not already animating, the child at index 1 gets the rotate-left animator and the child
 * at index 0 gets the stretch animator. Each animator raises its own flag on the view and gets its
 * own end listener.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.view.GuideReadView;
import com.vivo.vreader.novel.bookshelf.view.GuideRotateListener;
import com.vivo.vreader.novel.bookshelf.view.GuideSwapListener;

public final class GuideAnimationRunnable implements Runnable {
    public final GuideReadView guideView;

    public GuideAnimationRunnable(GuideReadView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void run() {
        GuideReadView guideView = this.guideView;
        // Both children must be present, and a run that comes while an earlier pair is still
        // animating is dropped, so animations never stack.
        if (guideView.getChildCount() < 2 || guideView.getAnimating()) {
            return;
        }
        // Each child is handled only when it is non-null, so one animator can start without the
        // other.
        View childAt = guideView.getChildAt(1);
        if (childAt != null) {
            Animator loadAnimator = AnimatorInflater.loadAnimator(guideView.getContext(), R.animator.banner_animation_rotate_left);
            loadAnimator.setTarget(childAt);
            guideView.setSwapAnimating(true);
            guideView.updateAnimatingState();
            loadAnimator.start();
            loadAnimator.addListener(new GuideSwapListener(guideView, childAt));
        }
        View childAt2 = guideView.getChildAt(0);
        if (childAt2 != null) {
            Animator loadAnimator2 = AnimatorInflater.loadAnimator(guideView.getContext(), R.animator.banner_animation_stretch);
            loadAnimator2.setTarget(childAt2);
            guideView.setFadeAnimating(true);
            guideView.updateAnimatingState();
            loadAnimator2.start();
            loadAnimator2.addListener(new GuideRotateListener(guideView, childAt2));
        }
    }
}
