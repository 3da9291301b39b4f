/*
 * Time interpolator that also drives a zoom transition. Each time the animator asks for a value,
 * it eases the fraction with a cosine curve. It then sets the player view's scale and translation
 * to the end value plus the start value times the eased fraction.
 */
package com.vivo.vreader.skit.widget;

import android.animation.TimeInterpolator;
import android.view.ViewGroup;

public class ScaleTransitionInterpolator implements TimeInterpolator {

    public final SkitVideoControllerLayer layer;

    public ScaleTransitionInterpolator(SkitVideoControllerLayer skitVideoControllerLayer) {
        this.layer = skitVideoControllerLayer;
    }

    @Override
    public float getInterpolation(float ratio) {
        // The curve runs slowly at both ends: 0 gives 0, 0.25 gives about 0.146, 0.5 gives 0.5 and
        // 1 gives 1.
        float ratio2 = (float) (Math.cos((ratio + 1.0f) * Math.PI) / 2.0d) + 0.5f;
        ViewGroup playerView = this.layer.playerView;
        float endScale0 = this.layer.endScale[0];
        playerView.setScaleX(endScale0 + this.layer.startScale[0] * ratio2);
        playerView.setScaleY(this.layer.endScale[1] + this.layer.startScale[1] * ratio2);
        playerView.setTranslationX(this.layer.endTranslation[0] + this.layer.startTranslation[0] * ratio2);
        playerView.setTranslationY(this.layer.endTranslation[1] + this.layer.startTranslation[1] * ratio2);
        return ratio2;
    }
}
