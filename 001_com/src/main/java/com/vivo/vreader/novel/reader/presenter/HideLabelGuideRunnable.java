/*
 * Hides the intro page's label guide image when run; IntroPresenter.showLabelGuide posts it with a
 * 5000 ms delay.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.widget.ImageView;

/**
 * 隐藏标签引导提示
 */
public class HideLabelGuideRunnable implements Runnable {

    public final IntroPresenter presenterRef;

    public HideLabelGuideRunnable(IntroPresenter controlView) {
        presenterRef = controlView;
    }

    @Override
    public void run() {
        ImageView labelGuideHint = presenterRef.labelGuideHint;
        // The hint is only looked up once the guide is shown, so it may still be null.
        if (labelGuideHint != null) {
            labelGuideHint.setVisibility(View.GONE);
        }
    }

}
