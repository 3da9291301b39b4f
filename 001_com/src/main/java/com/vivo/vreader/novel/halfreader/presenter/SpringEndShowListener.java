/*
 * Spring end listener for the show spring: it makes the guide text visible at its resting offset,
 * shows the bottom view and starts the static countdown. It runs even when the spring was
 * canceled.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.view.View;
import com.vivo.springkit.google.DynamicAnimation;

public final class SpringEndShowListener implements DynamicAnimation.OnAnimationEndListener {

    public final BaseHalfReaderController presenter;

    public SpringEndShowListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation springAnimation, boolean canceled, float value, float velocity) {
        BaseHalfReaderController presenter = this.presenter;
        presenter.scrollGuideText.setVisibility(View.VISIBLE);
        presenter.scrollGuideText.setTranslationY(presenter.guideTranslation);
        presenter.showBottomView();
        presenter.startStaticCountDown();
    }
}
