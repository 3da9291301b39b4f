package com.torviria.widget.blank;

import com.airbnb.lottie.o;
import com.airbnb.lottie.x;

/**
 * Lottie listener bound to the helper's drawable.
 */
public class CompositionListener implements x {
    public final o lottieDrawable;
    public CompositionListener(BlankLottieHelper helper, o drawable) {
        lottieDrawable = drawable;
    }
}
