/*
 * Drives a tab's text colour from an animator that yields colour integers. It stops early if the
 * layout's normal or selected text colour changes while the animation runs.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class TabTextColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;

    public final int fromIndex;

    public final boolean selected;

    public final VTabLayoutInternal tabLayout;

    public final TextView textView;

    public final int toIndex;

    public TabTextColorListener(VTabLayoutInternal vTabLayoutInternal, int i, boolean z, int i2, ValueAnimator valueAnimator, TextView textView) {
        this.tabLayout = vTabLayoutInternal;
        this.fromIndex = i;
        this.selected = z;
        this.toIndex = i2;
        this.animator = valueAnimator;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // fromIndex and toIndex must still match the layout's current colour pair for this
        // direction. That pair runs normal to selected when selecting, and the reverse otherwise.
        // If either one differs, the animator is cancelled and control passes to applyTabTextColor
        // with the selected flag, instead of animating toward a stale colour.
        if (this.fromIndex != (this.selected ? this.tabLayout.tabTextNormalColor : this.tabLayout.tabTextSelectedColor) || this.toIndex != (this.selected ? this.tabLayout.tabTextSelectedColor : this.tabLayout.tabTextNormalColor)) {
            this.animator.cancel();
            VTabLayoutInternal.applyTabTextColor(this.tabLayout, this.textView, this.selected);
        } else {
            int color = (Integer) valueAnimator.getAnimatedValue();
            this.textView.setTextColor(color);
        }
    }
}
