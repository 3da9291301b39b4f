/*
 * Holds one constant, NONE, and declares no fields or methods.
 */
package com.vivo.browser.ui.module.control;

public enum WebPageStyle$ExtraStyle {
    NONE,

}
