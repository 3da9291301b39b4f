/*
 * When the circular progress animation ends, this listener decides whether to start another full
 * cycle. If isProgressAnimating was already true, it restarts the animator over 0 to 10000 for 30
 * seconds and posts a reading-time session event. It then sets the flag either way, so if the flag
 * had been cleared elsewhere, that end only re-arms it.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.Animator;

public class TopViewCircleAnimatorListener implements Animator.AnimatorListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderTopView topView;

    public TopViewCircleAnimatorListener(com.vivo.vreader.novel.reader.ui.view.ReaderTopView topViewVar) {
        topView = topViewVar;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Logs the flag before acting on it, under the ReaderTopView tag.
        com.android.tools.r8.a_2.k(com.android.tools.r8.a_2.newStringBuilder("onCircleAnimationEnd:"), topView.isProgressAnimating, "ReaderTopView");
        if (topView.isProgressAnimating) {
            // A full cycle is 10000 units over 30000 ms, which is one unit every 3 ms.
            topView.progressAnimator.setIntValues(0, 10000);
            topView.progressAnimator.setDuration(30000L);
            topView.progressAnimator.start();
            com.vivo.android.base.log.VivoLog.debug("ReaderTopView", "TimeRecorderChecker");
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.vivo.vreader.novel.cashtask.utils.ReadingTimeRecorder.ReadingTimeSession());
        }
        topView.isProgressAnimating = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
