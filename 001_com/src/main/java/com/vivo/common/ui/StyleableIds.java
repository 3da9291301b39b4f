/*
 * Re-exports R.styleable.VivoView with seven of its attribute indexes for the widget wrappers.
 * Each index is meant for a TypedArray obtained with that same array.
 */
package com.vivo.common.ui;

import com.vivo.vreader.R;

/**
 * The attribute sets the widget wrappers read, taken from the app's resources.
 */
public final class StyleableIds {
    public static final int[] VivoView = R.styleable.VivoView;
    public static final int VivoView_autoChangeSkin = R.styleable.VivoView_autoChangeSkin;
    public static final int VivoView_isSupportTheme = R.styleable.VivoView_isSupportTheme;
    /**
     * Among the classes that hold VivoView indexes, only this one has isHeadingFirst and
     * isFitSystemBarHeight.
     */
    public static final int VivoView_isHeadingFirst = R.styleable.VivoView_isHeadingFirst;
    public static final int VivoView_mode = R.styleable.VivoView_mode;
    public static final int VivoView_isEnableBlur = R.styleable.VivoView_isEnableBlur;
    public static final int VivoView_isFitSystemBarHeight = R.styleable.VivoView_isFitSystemBarHeight;
    public static final int VivoView_isForceTransparentBackground = R.styleable.VivoView_isForceTransparentBackground;
}
