/*
 * Axis along which the sliding layout drags its first child.
 */
package com.vivo.content.common.ui.widget.slidinglayout;

public enum Direction {
    Vertical,
    Horizontal
}
