/*
 * Draws targetView into a bitmap at its measured size and puts it in the presenter's middle image
 * view. It then starts a 2 second animator counting 0 to 2000, and plays a lottie tip animation.
 * The animator repeats three times, four runs in all, and is stored on the presenter as both
 * alphaAnimator and bottomAnimator. Its update listener gets the image's current measured size and
 * 110% of that size. Another listener is attached for when the animator ends.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.vivo.android.base.log.VivoLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

public final class TipAnimationRunnable implements Runnable {
    public final IncentiveAdDownloadPresenter2 presenter;
    public final View targetView;

    public TipAnimationRunnable(IncentiveAdDownloadPresenter2 presenter, View targetView) {
        this.presenter = presenter;
        this.targetView = targetView;
    }

    @Override
    public final void run() {
        IncentiveAdDownloadPresenter2 presenter = this.presenter;
        View targetView = this.targetView;

        int measuredWidth = targetView.getMeasuredWidth();
        int measuredHeight = targetView.getMeasuredHeight();

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        try {
            // An OutOfMemoryError is logged and the bitmap stays null, so the image view is later
            // set to no bitmap.
            bitmap = AdSdkUtils.drawViewToBitmap(targetView, measuredWidth, measuredHeight, config);
        } catch (OutOfMemoryError e) {
            VivoLog.e("", "", e);
        }

        View targetImageView = presenter.middleImageView;

        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 2000).setDuration(2000L);
        presenter.alphaAnimator = alphaAnimator;
        presenter.alphaAnimator.setRepeatCount(3);
        presenter.alphaAnimator.setRepeatMode(ValueAnimator.RESTART);

        int originalWidth = targetImageView.getMeasuredWidth();
        int originalHeight = targetImageView.getMeasuredHeight();
        float scaleFactor = 1.1f;
        // For example, a 200 by 100 image gives 220 by 110. Fractions are dropped by the cast.
        int scaledWidth = (int)(originalWidth * scaleFactor);
        int scaledHeight = (int)(originalHeight * scaleFactor);

        GeneratedOutlineSupport.configureAnimator(presenter.alphaAnimator);
        presenter.alphaAnimator.addUpdateListener(new SizeAnimatorListener(
            presenter, originalWidth, scaledWidth, originalHeight, scaledHeight, targetImageView));

        presenter.alphaAnimator.addListener(new HideOnEndListener(presenter, targetImageView));
        presenter.alphaAnimator.start();
        presenter.bottomAnimator = presenter.alphaAnimator;
        presenter.middleImageView.setImageBitmap(bitmap);

        presenter.lottieView.setAnimation("lottie_novel_incentive_tips.json");
        presenter.lottieView.setRepeatCount(1);
        presenter.lottieView.setRepeatMode(2);
        presenter.lottieView.playAnimation();
    }
}
