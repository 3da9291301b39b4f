/*
 * Re-exports styleable arrays and their attribute indexes from R so skin and font helpers can read
 * typed attributes through this class. Each int[] is the attribute set passed to
 * obtainStyledAttributes, and the int fields after it are indexes into the TypedArray that call
 * returns. An index is therefore valid only with its own array. The sets cover VImageView,
 * VTextView, ViVoFontSize, VivoFontWeight and VivoView.
 */
package com.vivo.common.ui;

import com.vivo.vreader.R;

/** The attribute sets the skin and font helpers read, taken from the app's resources. */
public final class Styleable {
    /**
     * Use only the VImageView_* indexes with this array; an index from another set reads the wrong
     * attribute.
     */
    public static final int[] VImageView = R.styleable.VImageView;
    public static final int VImageView_android_src = R.styleable.VImageView_android_src;
    public static final int VImageView_isSupportTheme = R.styleable.VImageView_isSupportTheme;
    public static final int VImageView_svgSupportSelector = R.styleable.VImageView_svgSupportSelector;
    public static final int[] VTextView = R.styleable.VTextView;
    public static final int VTextView_android_textColor = R.styleable.VTextView_android_textColor;
    public static final int VTextView_android_textColorHint = R.styleable.VTextView_android_textColorHint;
    /**
     * This set has ten attribute indexes, covering text sizes at several levels plus scale and
     * line limits.
     */
    public static final int[] ViVoFontSize = R.styleable.ViVoFontSize;
    public static final int ViVoFontSize_biggestTextSize = R.styleable.ViVoFontSize_biggestTextSize;
    public static final int ViVoFontSize_fixLevel6ScaleRation = R.styleable.ViVoFontSize_fixLevel6ScaleRation;
    public static final int ViVoFontSize_larger6TextSize = R.styleable.ViVoFontSize_larger6TextSize;
    public static final int ViVoFontSize_largerTextSize = R.styleable.ViVoFontSize_largerTextSize;
    public static final int ViVoFontSize_largestTextSize = R.styleable.ViVoFontSize_largestTextSize;
    public static final int ViVoFontSize_level7MaxLine = R.styleable.ViVoFontSize_level7MaxLine;
    public static final int ViVoFontSize_maxScaleRatio = R.styleable.ViVoFontSize_maxScaleRatio;
    public static final int ViVoFontSize_maxTextSizeLevel = R.styleable.ViVoFontSize_maxTextSizeLevel;
    public static final int ViVoFontSize_smallTextSize = R.styleable.ViVoFontSize_smallTextSize;
    public static final int ViVoFontSize_smallestTextSize = R.styleable.ViVoFontSize_smallestTextSize;
    public static final int[] VivoFontWeight = R.styleable.VivoFontWeight;
    public static final int VivoFontWeight_fontWeightLevel = R.styleable.VivoFontWeight_fontWeightLevel;
    /**
     * The same R array as in StyleableAttrs and StyleableIds; each of those classes exposes a
     * different subset of its indexes.
     */
    public static final int[] VivoView = R.styleable.VivoView;
    public static final int VivoView_android_background = R.styleable.VivoView_android_background;
    public static final int VivoView_autoChangeSkin = R.styleable.VivoView_autoChangeSkin;
    public static final int VivoView_isSupportTheme = R.styleable.VivoView_isSupportTheme;
    public static final int VivoView_mode = R.styleable.VivoView_mode;
    public static final int VivoView_svgSetTint = R.styleable.VivoView_svgSetTint;
    public static final int VivoView_svgTintType = R.styleable.VivoView_svgTintType;
}
