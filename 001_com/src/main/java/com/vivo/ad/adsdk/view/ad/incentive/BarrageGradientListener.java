/*
 * Turns each frame of a value animation into a vertical fade on a barrage tag. The animated value
 * is normalised against startValue and endValue into a progress figure. That progress drives a
 * band moving down a 28dp-tall area with a 4dp soft edge. The tag's text and its background both
 * get a LinearGradient across the band, from the view's faded colours to the transparent skin
 * colour. Once progress reaches 1, the text shader is removed and the plain skin text and
 * background colours are set instead.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.view.RoundCornerTextView;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;

import java.util.Objects;

public final class BarrageGradientListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdIncentiveBarrageView barrageView;
    public final float startValue;
    public final float endValue;
    public final RoundCornerTextView textView;

    public BarrageGradientListener(AdIncentiveBarrageView adIncentiveBarrageView, float f, float f2, RoundCornerTextView roundCornerTextView) {
        this.barrageView = adIncentiveBarrageView;
        this.startValue = f;
        this.endValue = f2;
        this.textView = roundCornerTextView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final AdIncentiveBarrageView adIncentiveBarrageView = this.barrageView;
        final float f = this.startValue;
        final float f2 = this.endValue;
        final RoundCornerTextView roundCornerTextView = this.textView;
        Objects.requireNonNull(adIncentiveBarrageView);
        // Progress is (value - start) / (end - start); for example, start 0, end 100 and value 25
        // give 0.25. startValue and endValue must differ, or the division yields infinity or NaN.
        final float floatValue = (((Float) valueAnimator.getAnimatedValue()).floatValue() - f) / (f2 - f);
        if (floatValue >= 1.0f) {
            roundCornerTextView.getPaint().setShader(null);
            roundCornerTextView.setTextColor(SkinHelper.getColor(ColorResources.adsdk_incentive_card_tag));
            roundCornerTextView.setBgColor(SkinHelper.getColor(ColorResources.adsdk_incentive_barrage_background));
            return;
        }
        // dpToPx is the 28dp travel height and dpToPx2 the 4dp edge width. f4 runs from 0 to 32dp
        // as progress goes from 0 to 1.
        float dpToPx = NovelUtils.dpToPx(adIncentiveBarrageView.getContext(), 28.0f);
        float dpToPx2 = NovelUtils.dpToPx(adIncentiveBarrageView.getContext(), 4.0f);
        float f3 = dpToPx + dpToPx2;
        float f4 = floatValue * f3;
        // f6 is the start and f5 the end of the gradient band, as fractions of the tag height
        float f5 = 1.0f;
        float f6 = 0.0f;
        // Taking 1dp as 1px: f4 = 2 gives a band from 0 to 2/28; f4 = 16 gives 12/28 to 16/28; f4
        // = 30 gives 26/28 to 1, because f5 keeps its default of 1.
        if (f4 < dpToPx2) {
            float f7 = f4 / dpToPx;
            f5 = f7;
            f6 = 0.0f;
        } else if (f4 < dpToPx) {
            float f8 = (f4 - dpToPx2) / dpToPx;
            f5 = f4 / dpToPx;
            f6 = f8;
        } else {
            f6 = (f4 - dpToPx2) / dpToPx;
        }
        final int i = ColorResources.adsdk_incentive_barrage_transparent;
        // The band fractions are scaled back to pixel positions within the 28dp height.
        float startY = dpToPx * f6;
        float endY = dpToPx * f5;
        // With CLAMP, pixels above startY take the faded colour and pixels below endY take the
        // transparent colour.
        LinearGradient linearGradient = new LinearGradient(0.0f, startY, 0.0f, endY, adIncentiveBarrageView.fadedTagColor, SkinHelper.getColor(i), Shader.TileMode.CLAMP);
        roundCornerTextView.getPaint().setShader(linearGradient);
        // The background uses the same band as the text, so the two fade in step.
        roundCornerTextView.setBgDrawable(new LinearGradient(0.0f, startY, 0.0f, endY, adIncentiveBarrageView.fadedBgColor, SkinHelper.getColor(i), Shader.TileMode.CLAMP));
    }
}
