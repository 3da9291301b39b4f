/*
 * Manages the coin text around the top view's content transition. At start it fades coinGotText in
 * or out through loginGuideAnimator and flips the text's tag between "0" and "1". At end it either
 * clears isContentTransRunning and posts a reading-time session event, or schedules a width
 * animation after 2.5 seconds. A cancel only clears the running flag.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class TopViewAnimatorListener implements Animator.AnimatorListener {
    private static final long ANIMATION_DURATION = 500L;
    public final com.vivo.vreader.novel.reader.ui.view.ReaderTopView topView;

    public TopViewAnimatorListener(com.vivo.vreader.novel.reader.ui.view.ReaderTopView topViewVar) {
        topView = topViewVar;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        topView.isContentTransRunning = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        com.vivo.vreader.novel.reader.ui.view.ReaderTopView topView2 = topView;
        int i = com.vivo.vreader.novel.reader.ui.view.ReaderTopView.minWidth;
        // The tag read here was already flipped by onAnimationStart, so it reflects the state set
        // at the start of this run.
        if (topView2.isCoinTextTagged()) {
            topView.isContentTransRunning = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.vivo.vreader.novel.cashtask.utils.ReadingTimeRecorder.ReadingTimeSession());
        } else {
            // isContentTransRunning stays true on this path, because WidthAnimStarter carries the
            // sequence on after the 2500 ms delay.
            topView.coinGotText.postDelayed(new com.vivo.vreader.novel.reader.ui.view.WidthAnimStarter(this), 2500L);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        ValueAnimator valueAnimator = topView.loginGuideAnimator;
        // The fade animator is created once and then reused. If it is still running, no new fade
        // starts and only the tag below is flipped.
        if (valueAnimator == null) {
            com.android.tools.r8.a_2.z0(topView.loginGuideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f));
            // Repeat mode 1 is ValueAnimator.RESTART.
            topView.loginGuideAnimator.setRepeatMode(1);
            topView.loginGuideAnimator.setDuration(ANIMATION_DURATION);
            topView.loginGuideAnimator.addUpdateListener(new com.vivo.vreader.novel.reader.ui.view.TopViewAlphaUpdater(topView));
            topView.loginGuideAnimator.start();
        } else if (!valueAnimator.isRunning()) {
            // Tagged text fades in from 0 to 1 and untagged text fades out from 1 to 0. A newly
            // created animator always fades in on its first run.
            if (topView.isCoinTextTagged()) {
                topView.loginGuideAnimator.setFloatValues(0.0f, 1.0f);
            } else {
                topView.loginGuideAnimator.setFloatValues(1.0f, 0.0f);
            }
            topView.loginGuideAnimator.start();
        }
        // The tag is flipped after the fade direction is chosen, so each start alternates the
        // direction.
        if (topView.isCoinTextTagged()) {
            topView.coinGotText.setTag("0");
        } else {
            topView.coinGotText.setTag("1");
        }
    }
}
