package com.quadedor.vv.baselibrary.ui.view;

import android.view.ViewTreeObserver;

/** Lays the justified text of its view out again after each layout pass of the view tree. */
public final class JustifyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final JustifyTextView view;

    public JustifyLayoutListener(JustifyTextView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.relayoutIfNeeded();
    }
}
