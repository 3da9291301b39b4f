/*
 * Shares one default tab interpolator and an integer lerp that rounds. For example, lerp(10, 20,
 * 0.25) is 10 + round(2.5), which gives 13.
 */
package com.torviria.widget.tabs.animation;

import android.animation.TimeInterpolator;

public class TabAnimUtils {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new TabAnimationInterpolator();

    public static int lerp(int i, int i2, float f) {
        return i + Math.round(f * (i2 - i));
    }
}
