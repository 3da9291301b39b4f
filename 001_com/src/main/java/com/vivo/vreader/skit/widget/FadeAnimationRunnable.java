/*
 * Fades a history layout out or in, depending on whether the hosting activity is in edit mode. It
 * runs only while that activity is alive. It cancels any running animation before starting a 300
 * ms alpha fade whose fill keeps the final alpha. It then updates the layout's tag and attaches
 * listeners that switch visibility and clickability at the fade's ends.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.vivo.vreader.skit.huoshan.activity.recent.FavouritesAndHistoryActivity;

public final class FadeAnimationRunnable implements Runnable {

    public final SkitHistoryEventFrameLayout layout;

    public final Context context;

    public FadeAnimationRunnable(SkitHistoryEventFrameLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public final void run() {
        SkitHistoryEventFrameLayout layout = this.layout;
        Context mContext = this.context;
        // A context that is not this activity, or an activity that is finishing, makes the run do
        // nothing.
        if ((mContext instanceof FavouritesAndHistoryActivity)
                && !((FavouritesAndHistoryActivity) mContext).isFinishing()) {
            AlphaAnimation invisibleAnimation = new AlphaAnimation(1.0f, 0.0f);
            AlphaAnimation visibleAnimation = new AlphaAnimation(0.0f, 1.0f);
            invisibleAnimation.setDuration(300);
            invisibleAnimation.setFillAfter(true);
            visibleAnimation.setDuration(300);
            visibleAnimation.setFillAfter(true);

            // Cancelling and resetting the current animation stops an earlier fade from still
            // running against the new one.
            Animation currentAnimation = layout.getAnimation();
            if (currentAnimation != null) {
                currentAnimation.cancel();
                currentAnimation.reset();
            }
            boolean editMode = ((FavouritesAndHistoryActivity) mContext).editMode;
            // Edit mode fades the layout out to alpha 0; otherwise it fades in from alpha 0.
            layout.startAnimation(editMode ? invisibleAnimation : visibleAnimation);

            // The tag becomes false when edit mode is on or the tag was null, and true only when a
            // tag existed and edit mode is off.
            layout.setTag(layout.getTag() == null || editMode ? false : true);

            invisibleAnimation.setAnimationListener(new HideOnAnimationListener(layout));
            visibleAnimation.setAnimationListener(new ShowOnAnimationListener(layout));
        }
    }
}
