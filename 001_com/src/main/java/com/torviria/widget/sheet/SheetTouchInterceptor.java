package com.torviria.widget.sheet;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that consumes every touch event it receives.
 */
public class SheetTouchInterceptor implements View.OnTouchListener {

    public SheetTouchInterceptor(VSheetDialog dialog) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true marks every event as consumed, so the view's own touch handling never
        // sees it.
        return true;
    }
}
