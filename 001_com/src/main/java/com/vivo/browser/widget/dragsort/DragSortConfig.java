/*
 * Holds tunable drag-sort values read directly as public fields; the enum chooses a shadowed fill
 * or a stroke outline behind the dragged view.
 */
package com.vivo.browser.widget.dragsort;

import android.graphics.Point;

public class DragSortConfig {
    public int strokePadding = 2;
    public int maxShadowLevels = 4;
    public Point[] shadowOffsets = new Point[]{new Point(0, 0), new Point(0, 15), new Point(0, 27), new Point(0, 36)};
    public float[] shadowAlphas = new float[]{0.85F, 0.8F, 0.75F, 0.7F};
    public float[] shadowScales = new float[]{1.0F, 0.8F, 0.6F, 0.4F};
    public long animationDuration = 360L;
    public long settleDuration = 360L;
    public int indicatorHeight = 16;
    public int shadowRadius = 8;
    /**
     * Drag-out applies only when the overlap ratio is strictly above this value.
     */
    public float overlapThreshold = 0.7f;
    public float edgeThreshold = 0.4f;

    public DragSortConfig() {
    }

    public enum ItemDragViewBackgroundStyle {
        SHADOW,
        STROKE
    }
}
