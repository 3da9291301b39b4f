/*
 * Maps an input fraction through an evenly spaced table of sample values, and pins inputs at or
 * past 0 and 1 to exactly 0 and 1.
 */
package com.torviria.widget.tabs.animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;

    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] valueTable = this.values;
        // The min keeps index + 1 inside the table. For example, 5 values give a step of 0.25, and
        // f = 0.6 picks segment 2 (the smaller of 2 and 3). The call then receives the next value,
        // the start value and 0.4, which is how far f lies through that segment.
        int index = Math.min((int) ((valueTable.length - 1) * f), valueTable.length - 2);
        float stepSize = this.step;
        float[] table = this.values;
        float start = table[index];
        return com.android.tools.r8.a_2.lerp(table[index + 1], start, (f - (index * stepSize)) / stepSize, start);
    }
}
