/*
 * Enum naming a lifecycle mode, either FOREGROUND or BACKGROUND.
 */
package com.vivo.browser.event;

public enum LifecycleMode {
    FOREGROUND,
    BACKGROUND
}
