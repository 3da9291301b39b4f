/*
 * When blur is reported off, gives the ReaderPresenter's listen layout a rounded rectangle
 * background in the stored color at 95% alpha with the stored corner radius. When blur is on, the
 * background is left as it is.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.drawable.GradientDrawable;

import com.torviria.core.blur.BlurStateListener;
import com.vivo.vreader.common.skin.skin.SkinHelper;

import java.util.Objects;

/**
 * 模糊未开启时改用半透明圆角背景
 */
public final class BlurDrawableListener implements BlurStateListener {

    public final ReaderPresenter target;

    public final int color;

    public final float radius;

    @Override
    public final void onStateChanged(boolean isBlurOpen) {
        ReaderPresenter target = this.target;
        int color = this.color;
        float radius = this.radius;
        // A missing presenter throws here, before the blur flag is checked, so it throws even when
        // blur is on.
        Objects.requireNonNull(target);
        if (!isBlurOpen) {
            GradientDrawable navigatorBackground = new GradientDrawable();
            navigatorBackground.setShape(GradientDrawable.RECTANGLE);
            navigatorBackground.setColor(SkinHelper.adjustAlpha(color, 0.95f));
            navigatorBackground.setCornerRadius(radius);
            target.listenLayout.setBackground(navigatorBackground);
        }
    }

    public BlurDrawableListener(ReaderPresenter target, int color, float radius) {
        this.target = target;
        this.color = color;
        this.radius = radius;
    }
}
