/*
 * Resolves per-side tab paddings from optional override tables for fixed, fixed-centred and
 * scrollable layouts. Each lookup falls back to the caller's default. A missing table, an index
 * outside 0..3, or a stored value of zero or less all yield that default, so resetting a slot to 0
 * restores the default.
 */
package com.torviria.widget.tabs.internal;

public class TabPaddingCalculator {
    public final VTabLayoutInternal tabLayout;

    public TabPadding fixedCenterPaddings;

    public TabPadding fixedPaddings;

    public TabPadding scrollablePaddings;

    /**
     * Holds four padding slots, all 0 until they are written.
     */
    public static class TabPadding {
        public int[] paddings;

        public TabPadding() {
            this.paddings = new int[4];
        }

        /**
         * Writes the same value into slots 0 and 2 and leaves slots 1 and 3 as they were.
         */
        public void setEdgePadding(int i) {
            int[] paddingArray = this.paddings;
            paddingArray[0] = i;
            paddingArray[2] = i;
        }

        /**
         * Indices outside 0..3 are ignored silently rather than throwing.
         */
        public void setPadding(int i, int i2) {
            if (i < 0 || i > 3) {
                return;
            }
            this.paddings[i] = i2;
        }
    }

    public TabPaddingCalculator(VTabLayoutInternal vTabLayoutInternal) {
        this.tabLayout = vTabLayoutInternal;
    }

    /**
     * Picks the table by the layout's current mode, where 0 selects the fixed table. The
     * fixed-centred table is not touched here.
     */
    public void resetPadding(int i) {
        TabPadding tabPadding;
        if (this.tabLayout.getTabMode() == 0) {
            tabPadding = this.fixedPaddings;
        } else {
            tabPadding = this.scrollablePaddings;
        }
        if (tabPadding == null) {
            return;
        }
        tabPadding.setPadding(i, 0);
    }

    public int getPadding(int i, int i2, int i3) {
        TabPadding tabPadding;
        if (i2 == 0) {
            tabPadding = this.fixedPaddings;
        } else {
            tabPadding = this.scrollablePaddings;
        }
        if (tabPadding == null) {
            return i3;
        }
        int i4 = (i < 0 || i > 3) ? 0 : tabPadding.paddings[i];
        return i4 > 0 ? i4 : i3;
    }

    /**
     * Works like getPadding, except that mode 0 with i3 equal to 2 reads the fixed-centred table.
     * For example, mode 0, i3 2 and slot 1 holding 0 returns i4.
     */
    public int getPaddingForMode(int i, int i2, int i3, int i4) {
        TabPadding tabPadding;
        if (i2 == 0) {
            if (i3 == 2) {
                tabPadding = this.fixedCenterPaddings;
            } else {
                tabPadding = this.fixedPaddings;
            }
        } else {
            tabPadding = this.scrollablePaddings;
        }
        if (tabPadding == null) {
            return i4;
        }
        int i5 = (i < 0 || i > 3) ? 0 : tabPadding.paddings[i];
        return i5 > 0 ? i5 : i4;
    }
}
