/*
 * Spring end listener that hides the reader when the spring stops, even if it was canceled, since
 * the canceled flag is not checked.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import com.vivo.springkit.google.DynamicAnimation;

public final class SpringEndHideListener implements DynamicAnimation.OnAnimationEndListener {

    public final BaseHalfReaderController presenter;

    public SpringEndHideListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation springAnimation, boolean canceled, float value, float velocity) {
        presenter.hideReader();
    }
}
