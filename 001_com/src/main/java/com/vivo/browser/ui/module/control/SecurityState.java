/*
 * Four security-state constants in declaration order, with no fields or methods.
 */
package com.vivo.browser.ui.module.control;

public enum SecurityState {
    SECURITY_STATE_NOT_SECURE,
    SECURITY_STATE_SECURE,
    SECURITY_STATE_MIXED,
    SECURITY_STATE_BAD_CERTIFICATE,
}
