/*
 * Holds the color resource id for the default press color and theme lookup.
 */
package com.torviria.widget.vclickdrawable;

public final class VClickResourceIds {
    public static final int torviria_vclickdrawable_background_rom13_5 = 2114323739;
}
