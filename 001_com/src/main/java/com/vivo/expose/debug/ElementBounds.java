/*
 * Holds an element's box edges, an inset padding and a text line offset.
 */
package com.vivo.expose.debug;

public class ElementBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int padding;
    /**
     * 调试文字的行偏移，乘以文字高度得到绘制位置
     */
    public int lineCount;
}
