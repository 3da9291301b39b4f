/*
 * Declares no members of its own and inherits the static indicator-bounds helper unchanged.
 */
package com.torviria.widget.tabs.internal;

public class TabBoundsHelper extends TabIndicatorBounds {
}
