/*
 * Sets the layout's outTouchScope flag on every touch of the attached view and returns false, so
 * the touch is never consumed here.
 */
package com.quadedor.pure;

import android.view.MotionEvent;
import android.view.View;

public class PureSeekBarTouchListenerAlt implements View.OnTouchListener {
    public final PureSeekBarRelativeLayout seekBarLayout;

    public PureSeekBarTouchListenerAlt(PureSeekBarRelativeLayout layout) {
        seekBarLayout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        seekBarLayout.outTouchScope = true;
        return false;
    }
}
