/*
 * Drives each frame of the show animation that show() attaches it to. The factor runs from 0 to 1,
 * sliding the panel in from the left while the mask fades up.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.animation.ValueAnimator;

public class DirectoryAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final NovelDirectoryView directoryView;

    public DirectoryAnimationUpdateListener(NovelDirectoryView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedFactor = (Float) animation.getAnimatedValue();
        float width = directoryView.directoryWidth;
        // For example, width 300 and factor 0.25 give -225, and factor 1 gives 0, which is fully
        // in view.
        directoryView.directoryPanel.setTranslationX(-(width - width * animatedFactor));
        directoryView.maskView.setAlpha(0.6f * animatedFactor);
    }
}
