/*
 * Keeps the layout's dragging flag in step with raw touch actions: down (0) and move (2) set it,
 * while up (1) and cancel (3) clear it. Any other action leaves the flag alone. Every path returns
 * false, so the event is never consumed and the view's own touch handling still runs.
 */
package com.quadedor.pure;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class SeekBarTouchListener implements View.OnTouchListener {
    public final PureSeekBarRelativeLayout seekBarLayout;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        PureSeekBarRelativeLayout seekBarLayout = this.seekBarLayout;
        Objects.requireNonNull(seekBarLayout);
        // getAction is compared unmasked, so any action outside 0 to 3 falls into the branch that
        // leaves the flag unchanged.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                seekBarLayout.dragging = false;
                return false;
            }
            if (action != 2) {
                if (action != 3) {
                    return false;
                }
                seekBarLayout.dragging = false;
                return false;
            }
        }
        // down and move mark the seek bar as being dragged
        seekBarLayout.dragging = true;
        return false;
    }

    public SeekBarTouchListener(PureSeekBarRelativeLayout seekBarLayout) {
        this.seekBarLayout = seekBarLayout;
    }
}
