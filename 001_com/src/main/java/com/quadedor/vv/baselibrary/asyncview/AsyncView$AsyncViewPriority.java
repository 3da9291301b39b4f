/*
 * Declares three priority levels whose ordinals rise from LOW to HIGH.
 */
package com.quadedor.vv.baselibrary.asyncview;

public enum AsyncView$AsyncViewPriority {
    LOW, NORMAL, HIGH
}
