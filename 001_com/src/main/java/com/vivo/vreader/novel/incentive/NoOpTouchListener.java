/*
 * Shared stateless touch listener that always returns false, so it never consumes a touch and the
 * view's normal handling continues.
 */
package com.vivo.vreader.novel.incentive;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    public static final NoOpTouchListener INSTANCE = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
