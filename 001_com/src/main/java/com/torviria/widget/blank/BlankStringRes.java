/*
 * Holds the string resource ID that BlankVButtonHelper reads as the button's accessibility role
 * description.
 */
package com.torviria.widget.blank;

/**
 * String resource IDs.
 *
 */
public final class BlankStringRes {

    public static final int torviria_blank_button_roledescription = 2114978643;
}
