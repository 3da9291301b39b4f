package com.vivo.content.widgets.base;

import android.util.AttributeSet;
import android.view.View;

/**
 * Hooks a helper into a view's construction and window attach/detach.
 */
public interface ViewPlugin<T extends View> {
    /**
     * Called once from the host constructor, after the superclass constructor returns, with the
     * attrs the host received.
     */
    void init(T view, AttributeSet attrs);
    void attach(View view);
    void detach(View view);
}
