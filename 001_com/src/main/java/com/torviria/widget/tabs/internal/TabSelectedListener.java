/*
 * Sets a tab text view's selected state to a fixed value once the watched animation ends, not
 * while it runs. Android also calls onAnimationEnd after a cancel, so a cancelled animation still
 * applies the state.
 */
package com.torviria.widget.tabs.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public class TabSelectedListener extends AnimatorListenerAdapter {
    public final boolean selected;

    public final TextView textView;

    public TabSelectedListener(VTabLayoutInternal vTabLayoutInternal, TextView textView, boolean z) {
        this.textView = textView;
        this.selected = z;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.textView.setSelected(this.selected);
    }
}
