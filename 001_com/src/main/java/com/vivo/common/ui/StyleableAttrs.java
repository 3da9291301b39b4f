/*
 * Re-exports R.styleable.VivoView and six of its attribute indexes for the widget wrappers. The
 * indexes are valid only against a TypedArray obtained with that array.
 */
package com.vivo.common.ui;

import com.vivo.vreader.R;

/** The attribute set VivoView the widget wrappers read, taken from the app's resources. */
public final class StyleableAttrs {
    public static final int[] VivoView = R.styleable.VivoView;
    public static final int VivoView_autoChangeSkin = R.styleable.VivoView_autoChangeSkin;
    /**
     * Among the three classes that hold VivoView indexes, only this one has isDragScrollBar.
     */
    public static final int VivoView_isDragScrollBar = R.styleable.VivoView_isDragScrollBar;
    public static final int VivoView_isEnableBlur = R.styleable.VivoView_isEnableBlur;
    public static final int VivoView_isForceTransparentBackground = R.styleable.VivoView_isForceTransparentBackground;
    public static final int VivoView_isSupportTheme = R.styleable.VivoView_isSupportTheme;
    public static final int VivoView_mode = R.styleable.VivoView_mode;
}
