/*
 * Packs five booleans into the low five bits of an int and tests a packed value against the static
 * switches strictMode, activityScoped and dialogScoped. packFlags sets bit 1 for its first
 * argument up to bit 16 for its fifth. isApplicable reads those bits back, and its answer depends
 * on what the static switches hold at the moment it is called.
 */
package com.torviria.resmap.attr;

public class BoolFlags {

    public static boolean strictMode;

    public static boolean activityScoped;
    public static boolean dialogScoped;

    /**
     * The argument lands in bit 1 and the other four bits are always set, so true gives 31 and
     * false gives 30.
     */
    public static int packDefaultFlags(boolean success) {
        return packFlags(success, true, true, true, true);
    }

    public static int packFlags(boolean strictMode, boolean activityScoped, boolean dialogScoped, boolean primary, boolean secondary) {
        int flags = 0;
        if (strictMode) {
            flags |= 0b00000001;
        }
        if (activityScoped) {
            flags |= 0b00000010;
        }
        if (dialogScoped) {
            flags |= 0b00000100;
        }
        if (primary) {
            flags |= 0b00001000;
        }
        if (secondary) {
            flags |= 0b00010000;
        }
        return flags;
    }

    // checks the packed flags against the currently enabled switches
    public static boolean isApplicable(int flag) {
        // Bit 1 is required whatever the switches say, so 30 is rejected even with every switch
        // off.
        if ((flag & 1) != 1) {
            return false;
        }

        // Each enabled switch adds a required bit. With activityScoped alone, bits 1 and 4 must be
        // set; with both scopes on, bits 2, 4 and 8 are required as well. A value of 31 passes
        // under every combination.
        if (activityScoped && dialogScoped) {
            if ((flag & 2) != 2) {
                return false;
            }
        }
        if (activityScoped) {
            if ((flag & 4) != 4) {
                return false;
            }
        }
        if (dialogScoped) {
            if ((flag & 8) != 8) {
                return false;
            }
        }

        if (strictMode) {
            return (flag & 16) == 16;
        }

        return true;
    }
}
