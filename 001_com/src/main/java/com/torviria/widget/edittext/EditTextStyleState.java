/*
 * Tracks, for five styled properties of a VEditText, the resource id read from XML or the default
 * style, and whether code has since set that property directly. applyAttributes fills the slots
 * once, at construction. VEditText then reloads only the untouched slots when its configuration
 * changes. It also applies a text font weight if one is declared.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.core.utils.FontUtils;

public class EditTextStyleState {
    public final VEditText view;
    public final StyleSlot background = new StyleSlot();
    public final StyleSlot textColor = new StyleSlot();
    public final StyleSlot textColorHint = new StyleSlot();
    public final StyleSlot textColorHighlight = new StyleSlot();
    public final StyleSlot cursorDrawable = new StyleSlot();

    public EditTextStyleState(VEditText view) {
        this.view = view;
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray appearance = context.obtainStyledAttributes(
                attrs,
                VEditTextStyleable.VEditTextAppearance,
                defStyleAttr,
                0);
        background.resId = appearance.getResourceId(VEditTextStyleable.VEditTextAppearance_android_background, 0);
        textColor.resId = appearance.getResourceId(VEditTextStyleable.VEditTextAppearance_android_textColor, 0);
        textColorHint.resId = appearance.getResourceId(VEditTextStyleable.VEditTextAppearance_android_textColorHint, 0);
        textColorHighlight.resId = appearance.getResourceId(VEditTextStyleable.VEditTextAppearance_android_textColorHighlight, 0);
        cursorDrawable.resId = appearance.getResourceId(VEditTextStyleable.VEditTextAppearance_android_textCursorDrawable, 0);
        int fontWeight = appearance.getInteger(VEditTextStyleable.VEditTextAppearance_android_textFontWeight, 0);
        appearance.recycle();
        if (fontWeight != 0) {
            // Weights above 100 are scaled down by ten before use, so 700 becomes 70, while 65 is
            // passed as is.
            FontUtils.setFontWeight(view, fontWeight > 100 ? fontWeight / 10 : fontWeight);
        }
    }

    /**
     * One property's state: the id to reload from, and a flag set when a direct setter has
     * replaced the value.
     */
    public static class StyleSlot {
        public boolean userOverridden;
        public int resId;

        /**
         * Pending means there is something to reload and nobody overrode it; a slot whose resId is
         * 0 is never pending.
         */
        public boolean isPending() {
            return !userOverridden && resId != 0;
        }
    }

}
