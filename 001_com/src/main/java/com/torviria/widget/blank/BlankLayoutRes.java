/*
 * Holds the one layout resource ID, for inflation by resource lookup.
 */
package com.torviria.widget.blank;

/**
 * Layout resource IDs.
 *
 */
public final class BlankLayoutRes {

    public static final int vigour_default_blank_layout = 2114781761;
}
