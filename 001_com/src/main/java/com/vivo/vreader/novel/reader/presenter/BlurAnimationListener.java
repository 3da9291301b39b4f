/*
 * Runs on each frame of a value animation and repaints the listen area of the reader presenter.
 * Each animated value gives a colour mixed from the start and end colours, which becomes the
 * background of the listen layout. At the same time the four listen views fade by up to 0.28
 * alpha. All views it touches are fields of the shared presenter.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

import com.torviria.core.utils.RomUtils;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.skin.skin.SkinHelper;

import java.util.Objects;

public final class BlurAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int startColor;
    public final int endColor;
    public final com.torviria.core.blur.BlurParams blurConfig;
    public final float cornerRadius;
    public final ReaderPresenter presenter;

    public BlurAnimationListener(ReaderPresenter readerPresenter, int i, int i2, com.torviria.core.blur.BlurParams blurConfig, float f) {
        this.presenter = readerPresenter;
        this.startColor = i;
        this.endColor = i2;
        this.blurConfig = blurConfig;
        this.cornerRadius = f;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ReaderPresenter readerPresenter = this.presenter;
        Objects.requireNonNull(readerPresenter);
        // The animator must supply Float values, or this cast throws.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The mixed colour is written into the blur parameters and also passed on to the
        // background callback.
        int blendColor = AdSdkUtils.blendColor(floatValue, this.startColor, this.endColor);
        this.blurConfig.c = blendColor;
        // When the ROM version reads exactly 15.0, the blur call is skipped. Instead a rectangle
        // (shape 0) is set directly, using the same corner radius and the colour passed through
        // SkinHelper.adjustAlpha with 0.95.
        if (RomUtils.getRomVersion(readerPresenter.context) != 15.0f) {
            com.torviria.core.utils.c.i(readerPresenter.listenLayout, this.blurConfig, new BlurBackgroundCallback(readerPresenter, blendColor, this.cornerRadius));
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setColor(SkinHelper.adjustAlpha(blendColor, 0.95f));
            gradientDrawable.setCornerRadius(this.cornerRadius);
            readerPresenter.listenLayout.setBackground(gradientDrawable);
        }
        // The alpha falls linearly with the animated value: 0 gives 1.0, 0.5 gives 0.86 and 1
        // gives 0.72.
        float f = 1.0f - (floatValue * 0.28f);
        readerPresenter.listenCurPageLottie.setAlpha(f);
        readerPresenter.listenCurPageText.setAlpha(f);
        readerPresenter.listenWhenReadLayout.setAlpha(f);
        readerPresenter.listenDividerLayout.setAlpha(f);
    }
}
