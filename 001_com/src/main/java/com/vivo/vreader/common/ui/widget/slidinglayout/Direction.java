/*
 * Axis along which the sliding layout drags and dismisses its child.
 */
package com.vivo.vreader.common.ui.widget.slidinglayout;

public enum Direction {
    //竖直方向
    Vertical,
    //水平方向
    Horizontal;
}
