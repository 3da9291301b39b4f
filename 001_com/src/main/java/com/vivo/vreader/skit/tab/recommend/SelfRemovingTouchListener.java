/*
 * One-shot touch listener: the first touch on targetView cancels the simulated scroll and removes
 * the listener from the view.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.vreader.skit.tab.utils.SkitScrollAnimator;

public final class SelfRemovingTouchListener implements View.OnTouchListener {
    public final SkitScrollAnimator helper;
    public final View targetView;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = SkitRecommendFragment.DEFAULT_INDEX;
        helper.cancelSimulateScroll();
        targetView.setOnTouchListener(null);
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }

    public SelfRemovingTouchListener(SkitScrollAnimator helper, View targetView) {
        this.helper = helper;
        this.targetView = targetView;
    }
}
