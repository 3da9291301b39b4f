/*
 * Event built from a boolean; the constructor stores no state.
 */
package com.quadedor.vv.baselibrary.event;

public class BooleanEvent {
    public BooleanEvent(boolean event) {
    }
}
