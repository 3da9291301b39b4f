/*
 * Holds style resource IDs as compile-time constants that callers inline.
 */
package com.torviria.widget.components;

public final class StyleResources {

  public static final int TorviRia_VProgressBar_Horizontal_Rom13_5 = 2115043660;

  public static final int VDivider = 2115044124;

  /**
   * VDivider passes this one or VDivider_Default_ROM15 as defStyleRes with defStyleAttr 0. Its
   * values therefore fill any divider attribute that the layout leaves unset.
   */
  public static final int VDivider_Default = 2115044125;

  public static final int VDivider_Default_ROM15 = 2115044126;

  public static final int VDivider_Dialog = 2115044127;

  public static final int VDivider_Dialog_Horizontal = 2115044128;

  public static final int VDivider_Dialog_Vertical = 2115044129;

  public static final int VDivider_Immersive = 2115044130;

  public static final int Vigour = 2115044187;

  public static final int Vigour_Widget = 2115044204;

  public static final int Vigour_Widget_VProgressBar = 2115044206;
}
