/*
 * Hides the given Lottie view once its animation ends, keeping its layout space;
 * ReaderTopViewManager attaches one before each gold-slide play.
 */
package com.vivo.vreader.novel.reader.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final LottieAnimationView animationView;

    public HideOnAnimationEndListener(ReaderTopViewManager readerTopViewManager, LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画结束后设置为隐藏
        animationView.setVisibility(View.INVISIBLE);
    }
}
