/*
 * Four public, mutable corner radii that can be set all alike or each one separately.
 */
package com.torviria.core.blur;

/**
 * 定义圆角半径
 */
public class CornerRadii {
    public float topLeft;
    public float topRight;
    public float bottomLeft;
    public float bottomRight;

    /**
     * Chained assignment gives every corner the same value, so 8f makes all four corners 8.
     */
    public CornerRadii(float radius) {
        this.topLeft = this.topRight = this.bottomLeft = this.bottomRight = radius;
    }

    /**
     * Argument order is top-left, top-right, bottom-left, bottom-right, not clockwise, so
     * bottomLeft must come before bottomRight.
     */
    public CornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
