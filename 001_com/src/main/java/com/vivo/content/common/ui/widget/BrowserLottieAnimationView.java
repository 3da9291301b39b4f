/*
 * Lottie animation view whose drawing catches and logs exceptions thrown by the parent's onDraw. A
 * failing frame is then skipped instead of crashing through the view hierarchy.
 */
package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.android.base.log.LogUtils;

public class BrowserLottieAnimationView extends LottieAnimationView {
    public BrowserLottieAnimationView(Context context) {
        super(context);
    }

    public BrowserLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Only Exception is caught, so Errors still propagate.
            LogUtils.error("BrowserLottieAnimationView", "onDraw error", e);
        }
    }
}
