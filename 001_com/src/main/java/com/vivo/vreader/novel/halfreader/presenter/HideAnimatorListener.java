/*
 * Resets the controller's float text view when its hide animation stops, whether it ends or is
 * cancelled.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 悬浮框消失动画监听类
 */
public class HideAnimatorListener extends AnimatorListenerAdapter {
    public final BaseHalfReaderController presenter;

    public HideAnimatorListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Alpha is restored to 1 while the view is gone, so its next appearance starts fully
        // opaque instead of at the faded value.
        presenter.floatTextView.setAlpha(1f);
        presenter.floatTextView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        presenter.floatTextView.setAlpha(1f);
        presenter.floatTextView.setVisibility(View.GONE);
    }
}
