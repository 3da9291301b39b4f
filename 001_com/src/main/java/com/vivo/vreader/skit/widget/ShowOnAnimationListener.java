/*
 * Fade-in listener that shows the layout when the animation starts, and keeps it visible and makes
 * it clickable again when the animation ends.
 */
package com.vivo.vreader.skit.widget;

import android.view.View;
import android.view.animation.Animation;

public class ShowOnAnimationListener implements AnimationListenerDefaults {

    public final SkitHistoryEventFrameLayout layout;

    public ShowOnAnimationListener(SkitHistoryEventFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.VISIBLE);
        // Clicks come back only after the fade finishes, which mirrors the hide listener turning
        // them off.
        layout.setClickable(true);
    }
}
