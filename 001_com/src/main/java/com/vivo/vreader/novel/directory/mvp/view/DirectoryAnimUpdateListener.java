/*
 * Drives each frame of the directory panel's slide, so the panel moves and the mask fades from the
 * same animated value.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.animation.ValueAnimator;

public class DirectoryAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NovelDirectoryView panel;

    public DirectoryAnimUpdateListener(NovelDirectoryView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float currentValue = (float) valueAnimator.getAnimatedValue();
        // The offset is -(width × (1 − v)). With width 800 and v 0.25 the panel sits at -600, v 1
        // puts it at 0, and v 0 puts it one full width off to the left.
        panel.directoryPanel.setTranslationX(-(panel.directoryWidth - panel.directoryWidth * currentValue));
        // Mask alpha tops out at 0.6 when v is 1.
        panel.maskView.setAlpha(currentValue * 0.6f);
    }
}
