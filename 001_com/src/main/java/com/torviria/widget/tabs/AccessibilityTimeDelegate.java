/*
 * Records accessibility focus timing for a VTabLayoutWithIcon. When the host's accessibility focus
 * is cleared, it stamps the current time into the layout's lastUpdateTime. When focus lands, it
 * resets the stamp to zero so TabFocusAccessibilityDelegate can measure the gap.
 */
package com.torviria.widget.tabs;

import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityTimeDelegate extends View.AccessibilityDelegate {
    public final VTabLayoutWithIcon layoutWithIcon;
    public AccessibilityTimeDelegate(VTabLayoutWithIcon layoutWithIcon){
        this.layoutWithIcon = layoutWithIcon;
    }
    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        super.sendAccessibilityEventUnchecked(host, event);
        if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED){
            // elapsedRealtime is monotonic, so wall-clock changes cannot distort the gap measured
            // later.
            this.layoutWithIcon.lastUpdateTime = SystemClock.elapsedRealtime();
        }else if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED){
            this.layoutWithIcon.lastUpdateTime = 0;
        }
    }
}
