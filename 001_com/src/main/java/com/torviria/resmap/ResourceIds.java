/*
 * Holds eleven padding and size attribute ids in one array sorted ascending, and the position of
 * each id in that array. The index constants let a parser read a TypedArray made from LayoutAttr
 * by position. They are all set in the static block, which must sort first and search second,
 * because binarySearch is only valid on a sorted array.
 */
package com.torviria.resmap;

import java.util.Arrays;

/**
 * The layout attributes the resource mapping re-reads (an attribute set sorted by id, as
 * obtainStyledAttributes needs) and the index of each in it.
 */
public final class ResourceIds {

    /**
     * Sorted ascending, because obtainStyledAttributes expects its attribute ids in that order.
     */
    public static final int[] LayoutAttr;
    public static final int LayoutAttr_android_padding;
    public static final int LayoutAttr_android_paddingLeft;
    public static final int LayoutAttr_android_paddingTop;
    public static final int LayoutAttr_android_paddingRight;
    public static final int LayoutAttr_android_paddingBottom;
    public static final int LayoutAttr_android_paddingStart;
    public static final int LayoutAttr_android_paddingEnd;
    public static final int LayoutAttr_android_width;
    public static final int LayoutAttr_android_height;
    public static final int LayoutAttr_android_minWidth;
    public static final int LayoutAttr_android_minHeight;

    static {
        // The listed order does not matter; the sort below fixes the final order.
        int[] attrs = {
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
                android.R.attr.paddingStart,
                android.R.attr.paddingEnd,
                android.R.attr.width,
                android.R.attr.height,
                android.R.attr.minWidth,
                android.R.attr.minHeight,
        };
        // Sorting here moves the ids away from the order listed above, so the indices must be
        // looked up rather than counted from the list.
        Arrays.sort(attrs);
        LayoutAttr = attrs;
        // Each id is in the array and appears once, so binarySearch returns its index and never a
        // negative insertion point.
        LayoutAttr_android_padding = Arrays.binarySearch(attrs, android.R.attr.padding);
        LayoutAttr_android_paddingLeft = Arrays.binarySearch(attrs, android.R.attr.paddingLeft);
        LayoutAttr_android_paddingTop = Arrays.binarySearch(attrs, android.R.attr.paddingTop);
        LayoutAttr_android_paddingRight = Arrays.binarySearch(attrs, android.R.attr.paddingRight);
        LayoutAttr_android_paddingBottom = Arrays.binarySearch(attrs, android.R.attr.paddingBottom);
        LayoutAttr_android_paddingStart = Arrays.binarySearch(attrs, android.R.attr.paddingStart);
        LayoutAttr_android_paddingEnd = Arrays.binarySearch(attrs, android.R.attr.paddingEnd);
        LayoutAttr_android_width = Arrays.binarySearch(attrs, android.R.attr.width);
        LayoutAttr_android_height = Arrays.binarySearch(attrs, android.R.attr.height);
        LayoutAttr_android_minWidth = Arrays.binarySearch(attrs, android.R.attr.minWidth);
        LayoutAttr_android_minHeight = Arrays.binarySearch(attrs, android.R.attr.minHeight);
    }
}
