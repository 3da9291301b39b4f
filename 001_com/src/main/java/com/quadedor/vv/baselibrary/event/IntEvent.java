/*
 * Event built from an int; the constructor stores no state.
 */
package com.quadedor.vv.baselibrary.event;

public class IntEvent {
    public IntEvent(int event) {
    }
}
