/*
 * Receives the blur outcome for the reader's listen layout and, when blur is not enabled, gives it
 * a solid rounded-rectangle background instead. The color and corner radius are captured at
 * construction and applied unchanged when the result arrives.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.drawable.GradientDrawable;

import com.torviria.core.blur.BlurResultListener;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public final class BlurBackgroundCallback implements BlurResultListener {
    public final ReaderPresenter presenter;
    public final int color;
    public final float radius;

    public BlurBackgroundCallback(ReaderPresenter reader, int color, float radius) {
        this.presenter = reader;
        this.color = color;
        this.radius = radius;
    }

    @Override
    public final void onBlurResult(boolean isBlurEnabled) {
        ReaderPresenter self = this.presenter;
        int color = this.color;
        float radius = this.radius;
        // When blur is enabled nothing is changed here; otherwise the captured color is passed
        // through SkinHelper.adjustAlpha with 0.95 and the captured radius becomes the corner
        // radius.
        if (!isBlurEnabled) {
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setColor(SkinHelper.adjustAlpha(color, 0.95f));
            gradient.setCornerRadius(radius);
            self.listenLayout.setBackground(gradient);
        }
    }
}
