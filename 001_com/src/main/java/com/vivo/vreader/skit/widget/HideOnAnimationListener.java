/*
 * Fade-out listener that keeps the layout visible while it animates, then hides it and stops it
 * taking clicks once the fade ends.
 */
package com.vivo.vreader.skit.widget;

import android.view.View;
import android.view.animation.Animation;

public class HideOnAnimationListener implements AnimationListenerDefaults {

    public final SkitHistoryEventFrameLayout layout;

    public HideOnAnimationListener(SkitHistoryEventFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the layout's space in the parent, and turning clicks off keeps the faded
        // view from reacting to taps.
        layout.setVisibility(View.INVISIBLE);
        layout.setClickable(false);
    }
}
