/*
 * SafeClickListener whose click hides the clicked view and cancels the held Lottie animation.
 */
package com.vivo.vreader.skit;

import android.view.View;

import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class LottieHideClickListener extends SafeClickListener {
    public final BrowserLottieAnimationView lottieView;

    public LottieHideClickListener(SkitActivity skitActivity, BrowserLottieAnimationView lottieView) {
        this.lottieView = lottieView;
    }

    @Override
    public void onSafeClick(View view) {
        // Hides the clicked view itself; lottieView is a separate view, and its animation is
        // stopped next.
        view.setVisibility(View.GONE);
        lottieView.cancelAnimation();
    }
}
