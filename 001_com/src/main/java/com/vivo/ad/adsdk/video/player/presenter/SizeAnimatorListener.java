/*
 * Size animation step for a view, driven by an integer ValueAnimator value. The value is folded
 * into a 0..1 fraction that sets both width and height between the start and end sizes.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

// Grows and shrinks the view twice over 0..1400, then restores its start size and hides it
public class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int startWidth;
    public final int endWidth;
    public final int startHeight;
    public final int endHeight;
    public final View targetView;

    public SizeAnimatorListener(IncentiveAdDownloadPresenter2 incentiveAdDownloadPresenter2, int i, int i2, int i3, int i4, View view) {
        this.startWidth = i;
        this.endWidth = i2;
        this.startHeight = i3;
        this.endHeight = i4;
        this.targetView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f;
        // The animator must produce Integer values; any other type fails this cast.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        if (intValue <= 1400) {
            // Triangle wave with period 700: 0 gives the start size, 350 and 1050 give the end
            // size, and 700 and 1400 bring it back. For example, width 100 to 200 at value 175 or
            // 525 gives a fraction of 0.5 and a width of 150.
            if (intValue <= 350) {
                f = (float) intValue;
            } else if (intValue <= 700) {
                f = (float) (700 - intValue);
            } else if (intValue <= 1050) {
                f = (float) (intValue - 700);
            } else {
                f = (float) (1400 - intValue);
            }
            float f2 = f / 350.0f;
            int i = this.startWidth;
            int i2 = (int) (((float) i) + (((float) (this.endWidth - i)) * f2));
            int i3 = this.startHeight;
            int i4 = (int) (((float) i3) + (((float) (this.endHeight - i3)) * f2));
            // Visibility is set on every frame, so a view hidden by an earlier run shows again as
            // soon as a new run starts.
            this.targetView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.targetView.getLayoutParams();
            layoutParams.height = i4;
            layoutParams.width = i2;
            this.targetView.setLayoutParams(layoutParams);
            return;
        }
        // Any value past 1400 restores the start size and hides the view, so the last frame
        // decides the final state.
        ViewGroup.LayoutParams layoutParams2 = this.targetView.getLayoutParams();
        layoutParams2.height = this.startHeight;
        layoutParams2.width = this.startWidth;
        this.targetView.setLayoutParams(layoutParams2);
        this.targetView.setVisibility(View.INVISIBLE);
    }
}
