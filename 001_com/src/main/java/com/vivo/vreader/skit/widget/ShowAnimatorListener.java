package com.vivo.vreader.skit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the episode sheet's opening slide: the sheet is left at its rest position.
 */
public class ShowAnimatorListener extends AnimatorListenerAdapter {

    public final EpisodesSelectorDialog dialog;

    public ShowAnimatorListener(EpisodesSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dialog.slidingLayout != null && !dialog.hiding) {
            dialog.slidingLayout.setTranslationY(0f);
        }
    }
}
