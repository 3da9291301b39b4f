/*
 * Gesture directions: upward, downward, or both up and down.
 */
package com.vivo.content.common.ui.widget.photoview.patch;

/**
 * Description: 手势方向
 */
public enum Direction {
    Up,
    Down,
    UpDown
}
