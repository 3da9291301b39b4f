/*
 * An animation step that wipes a barrage text view out from the top by sliding a vertical
 * gradient, transparent above and the faded tag or background color below, down over its text and
 * background. At the end of the run it clears the text shader and hides the view.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.View;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.view.RoundCornerTextView;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;

public final class BarrageGradientUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdIncentiveBarrageView barrageView;
    public final float startValue;
    public final float endValue;
    public final RoundCornerTextView textView;

    public BarrageGradientUpdateListener(AdIncentiveBarrageView barrageView, float startValue, float endValue, RoundCornerTextView textView) {
        this.barrageView = barrageView;
        this.startValue = startValue;
        this.endValue = endValue;
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AdIncentiveBarrageView barrageView = this.barrageView;
        float startValue = this.startValue;
        float endValue = this.endValue;
        RoundCornerTextView textView = this.textView;
        // Maps the animated value onto 0..1; for example start 0, end 100 and value 50 give 0.5.
        float progress = ((float)animator.getAnimatedValue() - startValue) / (endValue - startValue);
        if (textView != null && textView.getContext() != null) {
            // The shader is cleared before hiding, so the paint is not left with a gradient if the
            // view is shown again.
            if (progress >= 1.0F) {
                TextPaint paint = textView.getPaint();
                paint.setShader(null);
                textView.setVisibility(View.GONE);
            } else {
                int barrageHeight = NovelUtils.dpToPx(barrageView.getContext(), 28);
                float fadeSpace = (float)NovelUtils.dpToPx(barrageView.getContext(), 4);
                // The distance spans the barrage height plus the fade space so the band can move
                // fully past the bottom; with a density of 1, height 28, fade 4 and progress 0.5
                // give 16.
                float animateDistance = (barrageHeight + fadeSpace) * progress;
                float startColorRatio;
                float endColorRatio;
                // While the distance is still under the fade space, the band's top stays at 0 and
                // only its bottom moves down.
                if (animateDistance < fadeSpace) {
                    startColorRatio = 0.0F;
                    endColorRatio = animateDistance / (float)barrageHeight;
                } else {
                    // Once the distance reaches the height the band's bottom is held at the bottom
                    // edge; in the example, 16 gives an end of 16/28 and a start of 12/28, so the
                    // band runs from y 12 to y 16.
                    if (animateDistance >= (float)barrageHeight) {
                        endColorRatio = 1.0F;
                    } else {
                        endColorRatio = animateDistance / (float)barrageHeight;
                    }

                    startColorRatio = (animateDistance - fadeSpace) / (float)barrageHeight;
                }

                float start = startColorRatio * (float)barrageHeight;
                float end = endColorRatio * (float)barrageHeight;
                // CLAMP keeps everything above start transparent and everything below end in the
                // faded color, so the text disappears from the top down.
                LinearGradient textGradient = new LinearGradient(0.0F, start, 0.0F, end, SkinHelper.getColor(ColorResources.adsdk_incentive_barrage_transparent), barrageView.fadedTagColor, Shader.TileMode.CLAMP);
                textView.getPaint().setShader(textGradient);
                LinearGradient bgGradient = new LinearGradient(0.0F, start, 0.0F, end, SkinHelper.getColor(ColorResources.adsdk_incentive_barrage_transparent), barrageView.fadedBgColor, Shader.TileMode.CLAMP);
                textView.setBgDrawable(bgGradient);
            }

        }
    }
}
