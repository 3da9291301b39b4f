package com.vivo.vreader.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's lottie view under the name the reader and ad screens use: the
 * com.vivo.content.common.ui.widget view, which survives drawing errors.
 */
public class BrowserLottieAnimationView extends com.vivo.content.common.ui.widget.BrowserLottieAnimationView {
    public BrowserLottieAnimationView(Context context) {
        super(context);
    }

    public BrowserLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
