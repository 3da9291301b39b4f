/*
 * Sets floatGoldLayout to INVISIBLE when the banner coin's scale animation ends, because a view
 * animation without fill-after would snap the view back to full size.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;
import android.view.animation.Animation;

public class WidgetAnimationListener implements Animation.AnimationListener {
    public final SkitCashFloatWidget widget;

    public WidgetAnimationListener(SkitCashFloatWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.floatGoldLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
