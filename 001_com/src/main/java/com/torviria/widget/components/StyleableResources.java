/*
 * Holds the attribute-ID arrays passed to obtainStyledAttributes, together with index constants
 * that locate each attribute in the returned TypedArray.
 */
package com.torviria.widget.components;

public final class StyleableResources {

  public static final int VDivider_android_orientation = 0;

  public static final int VDivider_dividerColor = 1;

  public static final int VDivider_dividerHeight = 2;

  /**
   * Entry order must match the index constants above: orientation at 0, color at 1, height at 2.
   * If they drift apart, VDivider reads the wrong attribute.
   */
  public static final int[] VDivider = {
    android.R.attr.orientation,
    2114191884,
    2114191885
  };

  public static final int VLoadingMoveBoolButton_vTouchIntercept = 0;

  public static final int[] VLoadingMoveBoolButton = {
    2114193022
  };

  public static final int VProgressBar_SvgColor_VProgressBar_Circle = 0;

  public static final int VProgressBar_SvgColor_VProgressBar_Point = 1;

  public static final int[] VProgressBar_SvgColor = {
    2114191373,
    2114191374
  };
}
