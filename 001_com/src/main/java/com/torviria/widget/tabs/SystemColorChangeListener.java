/*
 * Routes system color callbacks into the tab layout's indicator color. The default callback
 * restores the layout's default color, the newer-ROM day and night callbacks pick a fixed slot of
 * the given array, and the older-ROM callback refreshes and reads a shared system color.
 */
package com.torviria.widget.tabs;

import com.torviria.core.utils.SystemColorUtils;

public class SystemColorChangeListener implements SystemColorUtils.SystemColorCallback{
    public final VTabLayout tabLayout;

    public SystemColorChangeListener(VTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void setViewDefaultColor() {
        this.tabLayout.applyIndicatorColor(this.tabLayout.defaultIndicatorColor);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // The array needs at least three entries, or this index throws
        // ArrayIndexOutOfBoundsException.
        this.tabLayout.applyIndicatorColor(colors[2]);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        this.tabLayout.applyIndicatorColor(colors[1]);
    }

    @Override
    public void setSystemColorRom13AndLess(float value) {
        SystemColorUtils.updateSystemColor();
        int i = SystemColorUtils.systemColor;
        // A value of -1 means no system color was resolved, so the current indicator color is
        // kept.
        if (i != -1) {
            this.tabLayout.applyIndicatorColor(i);
        }
    }

}
