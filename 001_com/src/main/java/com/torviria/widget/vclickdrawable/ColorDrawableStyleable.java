/*
 * Attribute array and index that inflate uses to read the click color.
 */
package com.torviria.widget.vclickdrawable;

public final class ColorDrawableStyleable {
    public static final int ColorDrawable_click_color = 0;
    public static final int[] ColorDrawable = {2114191642};
}
