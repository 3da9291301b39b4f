package com.torviria.widget.blank;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

/**
 * Lottie listener bound to the helper's drawable: the loaded composition goes onto the drawable.
 */
public class CompositionListener implements LottieListener<LottieComposition> {
    public final LottieDrawable lottieDrawable;
    public CompositionListener(BlankLottieHelper helper, LottieDrawable drawable) {
        lottieDrawable = drawable;
    }

    @Override
    public void onResult(LottieComposition composition) {
        lottieDrawable.setComposition(composition);
    }
}
