/*
 * Holds dimension resource IDs as compile-time constants. VDivider reads the two default divider
 * heights with getDimensionPixelOffset, choosing between them with RomUtils.isRom13AndBelow.
 */
package com.torviria.widget.components;

public final class DimensionResources {

  public static final int globaltheme_moveboolbutton_bottompadding = 2114388208;

  public static final int globaltheme_moveboolbutton_toppadding = 2114388209;

  public static final int moveboolbutton_bg_off_width = 2114388658;

  public static final int moveboolbutton_bg_on_height = 2114388659;

  public static final int moveboolbutton_radius_endX = 2114388660;

  public static final int moveboolbutton_thumb_maxR = 2114388661;

  public static final int moveboolbutton_thumb_minR = 2114388662;

  public static final int moveboolbutton_thumb_off_feedback_radius = 2114388663;

  public static final int moveboolbutton_thumb_on_feedback_radius = 2114388664;

  /**
   * Used as the divider thickness in pixels only when the dividerHeight attribute is unset.
   */
  public static final int torviria_divider_default_height_rom13_0 = 2114389379;

  public static final int torviria_divider_default_height_rom15_0 = 2114389380;

  public static final int torviria_vcomponents_vprogressbar_horizontal_height = 2114389398;
}
