/*
 * A posted task that, when run, requests accessibility focus on one tab view; the VTabLayout
 * passed to the constructor is not stored.
 */
package com.torviria.widget.tabs;

import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabAccessibilityClickRunnable implements Runnable {
    public final VTabLayoutInternal.TabView tabView;

    public TabAccessibilityClickRunnable(VTabLayout tabLayout, VTabLayoutInternal.TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void run() {
        this.tabView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }
}
