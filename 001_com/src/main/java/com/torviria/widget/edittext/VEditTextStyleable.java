package com.torviria.widget.edittext;

/**
 * Index constants for the VEditTextAppearance array. Each constant must equal the position of its
 * attribute in the array.
 */
public final class VEditTextStyleable {

    /**
     * obtainStyledAttributes returns values in the order of this array. The entries are kept in
     * ascending attribute-id order, as that call expects. Adding or moving an entry means updating
     * the index constants below.
     */
    public static final int[] VEditTextAppearance = {
            android.R.attr.textColor,
            android.R.attr.textColorHighlight,
            android.R.attr.textColorHint,
            android.R.attr.background,
            android.R.attr.textCursorDrawable,
            android.R.attr.textFontWeight
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#textColor}
     * attribute's value can be found in the {@link #VEditTextAppearance} array.
     */
    public static final int VEditTextAppearance_android_textColor = 0;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#textColorHighlight}
     * attribute's value can be found in the {@link #VEditTextAppearance} array.
     */
    public static final int VEditTextAppearance_android_textColorHighlight = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#textColorHint}
     * attribute's value can be found in the {@link #VEditTextAppearance} array.
     */
    public static final int VEditTextAppearance_android_textColorHint = 2;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#background}
     * attribute's value can be found in the {@link #VEditTextAppearance} array.
     */
    public static final int VEditTextAppearance_android_background = 3;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#textCursorDrawable}
     * attribute's value can be found in the {@link #VEditTextAppearance} array.
     */
    public static final int VEditTextAppearance_android_textCursorDrawable = 4;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#textFontWeight}
     * attribute's value can be found in the {@link #VEditTextAppearance} array.
     */
    public static final int VEditTextAppearance_android_textFontWeight = 5;
}
