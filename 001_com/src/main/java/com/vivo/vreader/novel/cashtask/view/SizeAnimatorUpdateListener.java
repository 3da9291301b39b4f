/*
 * Resizes a view between a start size and an end size from an integer animator value. It makes two
 * grow-and-shrink pulses over the range 0 to 1400, then returns the view to its start size and
 * hides it.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class SizeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int startWidth;
    public final int endWidth;
    public final int startHeight;
    public final int endHeight;
    public final View target;

    public SizeAnimatorUpdateListener(NewGiftDialog widget, int startWidth, int endWidth,
                                      int startHeight, int endHeight, View view) {
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Expects an integer animator such as ValueAnimator.ofInt; a float value makes this cast
        // throw.
        int value = (Integer) animator.getAnimatedValue();
        int width;
        int height;
        // Past 1400 the cycle is over: the start size is restored and the view becomes INVISIBLE.
        if (value > 700 * 2) {
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = startHeight;
            params.width = startWidth;
            target.setLayoutParams(params);
            target.setVisibility(View.INVISIBLE);
        } else {
            float factor = 0f;
            // Folds the value into 0..350: values up to 350 stay as they are, 351..700 become 700
            // minus v, 701..1050 become v minus 700, and values above 1050 become 1400 minus v.
            // Example: 525 becomes 175, giving factor 0.5, so the size is halfway between start
            // and end.
            if (value > 350) {
                if (value <= 700) {
                    value = 700 - value;
                } else if (value > 1050) {
                    value = 700 * 2 - value;
                } else {
                    value = value - 700;
                }
            }
            factor = (float)value / (float)350;
            width = (int)(factor * (endWidth - startWidth) + startWidth);
            height = (int)(factor * (endHeight - startHeight) + startHeight);
            // 刷新UI
            target.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = height;
            params.width = width;
            target.setLayoutParams(params);
        }
    }
}
