/*
 * Redirects accessibility focus to the last tab when focus lands within 20 ms of being cleared.
 * AccessibilityTimeDelegate stamps lastUpdateTime when focus clears. This delegate, on a focused
 * event from a child, measures the gap and resets the stamp. If the gap is short, it scrolls the
 * layout to the last tab and posts a focus request on that tab's view.
 */
package com.torviria.widget.tabs;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabFocusAccessibilityDelegate extends View.AccessibilityDelegate{
    public final VTabLayoutWithIcon layoutWithIcon;
    public final VTabLayout tabLayout;

    public TabFocusAccessibilityDelegate(VTabLayoutWithIcon layoutWithIcon, VTabLayout tabLayout){
        this.layoutWithIcon = layoutWithIcon;
        this.tabLayout = tabLayout;
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View view, AccessibilityEvent event) {
        boolean superRequest = super.onRequestSendAccessibilityEvent(host, view, event);
        if(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType()){
            // If the stamp is zero because focus was not just cleared, the gap equals the whole
            // elapsed uptime, which is normally far above 20 ms, so no redirect happens.
            long timeSpan = SystemClock.elapsedRealtime() - layoutWithIcon.lastUpdateTime;
            // Resetting here means one cleared-focus stamp can trigger at most one redirect.
            this.layoutWithIcon.lastUpdateTime = 0;
            // Focus arrived right after it was cleared: move it to the last tab
            if(timeSpan < 20L){
                // With 5 tabs, lastIndex is 4; with no tabs it is -1 and the redirect is skipped.
                final int lastIndex = tabLayout.getTabCount() - 1;
                if(lastIndex >= 0){
                    VTabLayoutInternal.Tab tab = this.tabLayout.getTabAt(lastIndex);
                    VTabLayoutInternal.TabView targetView = null;
                    if(tab != null){
                        targetView = tab.view;
                    }
                    if(targetView != null){
                        // For lastIndex 4, the layout scrolls to tab 4's computed offset, and tab
                        // 4's view gets focus 10 ms later.
                        this.tabLayout.scrollTo(this.tabLayout.calculateScrollXForTab(lastIndex, 0), 0);
                        targetView.postDelayed(new TabAccessibilityClickRunnable(this.tabLayout, targetView), 10);
                        LogUtils.debug("vtablayout_5.0.0.4", "requestEndFocus()");
                    }
                }
            }

            LogUtils.info("VTabLayoutWithIcon","onRequestSendAccessibilityEvent(), time gap:" + timeSpan);
        }
        // The super result is returned unchanged, so the event is still sent even when focus is
        // being redirected.
        return superRequest;
    }
}
