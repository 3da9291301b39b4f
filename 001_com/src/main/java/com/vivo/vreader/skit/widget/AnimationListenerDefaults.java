/*
 * Gives empty default bodies for all three animation callbacks, so an implementer overrides only
 * the ones it needs.
 */
package com.vivo.vreader.skit.widget;

import android.view.animation.Animation;

public interface AnimationListenerDefaults extends Animation.AnimationListener {

    @Override
    default void onAnimationStart(Animation animation) { }

    @Override
    default void onAnimationEnd(Animation animation) { }

    @Override
    default void onAnimationRepeat(Animation animation) { }

}
