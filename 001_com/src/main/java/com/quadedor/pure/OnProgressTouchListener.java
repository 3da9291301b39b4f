package com.quadedor.pure;

import android.view.MotionEvent;

/**
 * Hears the drags on the small progress bar (PureSeekBarFrameLayout): down, each move past the
 * touch slop, and up with whether the slop was ever passed.
 */
public interface OnProgressTouchListener {
    void startDrag(MotionEvent event);

    void onMatchDrag(MotionEvent event);

    void endDrag(MotionEvent event, boolean longPress);
}
