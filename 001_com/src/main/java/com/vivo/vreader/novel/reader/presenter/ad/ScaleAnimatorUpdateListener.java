/*
 * Turns each animated value from 0 to 2000 into a size for the pulse view. The first 1400 units
 * give two grow-and-shrink pulses; after that the view is reset to its start size and hidden for
 * the rest of the play.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
* 动画监听
*/
public class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int startWidth;
    public final int endWidth;
    public final int startHeight;
    public final int endHeight;
    public final View targetView;

    public ScaleAnimatorUpdateListener(NewStyleAdPresenter newStyleAdPresenter, int startWidth, int endWidth, int startHeight, int endHeight, View targetView) {
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Past 1400, the view stays hidden at its original size until the play ends.
        if (value > 1400) {
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            layoutParams.height = startHeight;
            layoutParams.width = startWidth;
            targetView.setLayoutParams(layoutParams);
            targetView.setVisibility(View.INVISIBLE);
        } else {
            // Folds the value into 0..350: 0-350 grows, 351-700 shrinks, 701-1050 grows again and
            // 1051-1400 shrinks.
            if (value > 350) {
                if (value <= 700) {
                    value = 700 - value;
                } else if (value > 1050) {
                    value = 1400 - value;
                } else {
                    value -= 700;
                }
            }
            // For example, 525 folds to 175, giving a rate of 0.5, so a width running from 200 to
            // 230 becomes 215.
            float rate = value / 350f;
            int newWidth = (int) (startWidth + (endWidth - startWidth) * rate);
            int newHeight = (int) (startHeight + (endHeight - startHeight) * rate);
            // Set visible on every frame, which also shows the view again on a repeat after the
            // hidden phase.
            targetView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            layoutParams.height = newHeight;
            layoutParams.width = newWidth;
            targetView.setLayoutParams(layoutParams);
        }
    }
}
