package com.vivo.vreader.novel.halfreader.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the fade-out of the scroll guide tip when auto scrolling starts: the tip is hidden and its
 * alpha restored for the next time it shows.
 */
public final class TipFadeOutListener extends AnimatorListenerAdapter {
    public final BaseHalfReaderController controller;

    public TipFadeOutListener(BaseHalfReaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.scrollGuideText.setVisibility(View.GONE);
        controller.scrollGuideText.setAlpha(1F);
    }
}
