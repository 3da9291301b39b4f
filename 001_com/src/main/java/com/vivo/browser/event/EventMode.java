/*
 * Enum naming an event mode, either ACTIVITY or TAB.
 */
package com.vivo.browser.event;

public enum EventMode {
    ACTIVITY,
    TAB
}
