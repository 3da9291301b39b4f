/*
 * A touch listener for the sliding container. It returns false for every event, so it never
 * consumes a touch and the view's own handling still receives it.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class SlidingContainerTouchListener implements View.OnTouchListener {
    public final AdIncentiveSlidingContainer container;

    public SlidingContainerTouchListener(AdIncentiveSlidingContainer adIncentiveSlidingContainer) {
        this.container = adIncentiveSlidingContainer;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A null container makes every touch throw NullPointerException.
        Objects.requireNonNull(this.container);
        motionEvent.getRawY();
        motionEvent.getRawX();
        return false;
    }
}
