/*
 * Per-frame update for the sheet's show animation. It maps the animated value onto a downward
 * translation that reaches 0 at 1000 and reveals the sliding layout on the first measured frame.
 * It reports the sheet's top edge to the callback until the dialog is dismissed.
 */
package com.vivo.vreader.skit.widget;

import android.animation.ValueAnimator;
import android.view.View;

import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity.ActivityHolder;

public class ShowAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final EpisodesSelectorDialog dialog;

    public ShowAnimationUpdateListener(EpisodesSelectorDialog episodesSelectorDialog) {
        this.dialog = episodesSelectorDialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) animation.getAnimatedValue();
        int measuredHeight = this.dialog.slidingLayout.getMeasuredHeight();
        // Frames before layout has measured the sheet are skipped, so the sheet stays invisible
        // instead of appearing untranslated.
        if (measuredHeight != 0) {
            // For example, a value of 250 on an 800 px sheet gives (1 - 0.25) * 800 = 600 px below
            // its resting place.
            float max = (1.0f - ((animatedValue * 1.0f) / 1000.0f)) * measuredHeight;
            this.dialog.slidingLayout.setTranslationY(max);
            if (this.dialog.slidingLayout.getVisibility() != View.VISIBLE) {
                this.dialog.slidingLayout.setVisibility(View.VISIBLE);
            }
            if (this.dialog.callback != null) {
                if (!this.dialog.dismissed) {
                    ((ActivityHolder) this.dialog.callback).onDragOffset((int) (this.dialog.slidingLayout.getTop() + max));
                }
            }
        }
    }
}
