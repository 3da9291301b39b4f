/*
 * Placement and flashing or moving states for a navigation arrow drawable.
 */
package com.vivo.browser.ui.widget;

public enum NavArrowDrawable$State {
    STATE_ON_TOP,
    STATE_ON_TOP_FLASHING,
    STATE_ON_RIGHT,
    STATE_ON_RIGHT_FLASHING,
    STATE_MOVING_FROM_BOTTOM_2_TOP;

    private NavArrowDrawable$State() {
    }
}
