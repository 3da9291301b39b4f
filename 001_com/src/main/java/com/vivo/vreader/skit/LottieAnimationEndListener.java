/*
 * View-animation listener that starts the held Lottie view's playback once the animation it
 * listens to ends. Its other callbacks come from AnimationListenerDefaults.
 */
package com.vivo.vreader.skit;

import android.view.animation.Animation;

import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class LottieAnimationEndListener implements AnimationListenerDefaults {
    public final BrowserLottieAnimationView lottieView;

    public LottieAnimationEndListener(SkitActivity skitActivity, BrowserLottieAnimationView lottieView) {
        this.lottieView = lottieView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        lottieView.playAnimation();
    }
}
