/*
 * One-shot global layout listener: after the next layout pass it sets a tab's text color and size
 * to the selected state with zero duration, but only if that tab still sits at the recorded
 * position.
 */
package com.torviria.widget.tabs;

import android.view.ViewTreeObserver;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabSelectOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    public final VTabLayout tabLayout;
    public final VTabLayoutInternal.Tab tab;
    public final int position;

    public TabSelectOnLayoutListener(VTabLayout tabLayout, VTabLayoutInternal.Tab tab, int position) {
        this.tabLayout = tabLayout;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so it runs once, even when the position check below
        // returns early.
        this.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.tab != this.tabLayout.getTabAt(this.position)) {
            return;
        }

        this.tabLayout.animateTextColor(this.tab.textView, true, 0);
        this.tabLayout.animateTextSize(this.tab.textView, true, 0);
    }
}
