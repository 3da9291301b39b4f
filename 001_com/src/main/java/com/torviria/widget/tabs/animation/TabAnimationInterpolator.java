package com.torviria.widget.tabs.animation;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * The tabs' ease: fast out, slow in (the curve 0.4, 0, 0.2, 1), read from a table of samples.
 */
public class TabAnimationInterpolator extends LookupInterpolator {

    public TabAnimationInterpolator() {
        super(sample(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f), 101));
    }

    public static float[] sample(Interpolator curve, int count) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = curve.getInterpolation(i / (float) (count - 1));
        }
        return values;
    }
}
