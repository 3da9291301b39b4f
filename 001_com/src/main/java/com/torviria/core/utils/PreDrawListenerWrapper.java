package com.torviria.core.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a pre-draw listener once for a view: it removes itself from the view's observer before
 * passing the call on.
 */
public class PreDrawListenerWrapper implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final ViewTreeObserver.OnPreDrawListener listener;

    public PreDrawListenerWrapper(View view, ViewTreeObserver.OnPreDrawListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        return listener.onPreDraw();
    }
}
