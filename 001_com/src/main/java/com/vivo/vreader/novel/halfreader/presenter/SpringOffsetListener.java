/*
 * Spring update listener that applies each spring value directly as the book panel's translationY,
 * with no offset added.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import com.vivo.springkit.google.DynamicAnimation;

public final class SpringOffsetListener implements DynamicAnimation.OnAnimationUpdateListener {

    public final BaseHalfReaderController presenter;

    public SpringOffsetListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation springAnimation, float value, float velocity) {
        presenter.bookInfoContainer.setTranslationY(value);
    }
}
