/*
 * Holds color resource IDs as compile-time int constants, grouped by component (divider, progress
 * bar, move-bool button) and by a rom suffix naming each variant. Because the fields are static
 * final with constant initializers, callers inline the number at compile time. If a value changes
 * here, code built against the old value keeps it until that code is recompiled. VDivider reads
 * only two of these, the rom13_0 and rom15_0 default divider colors, through Resources.getColor.
 */
package com.torviria.widget.components;

public final class ColorResources {

  public static final int torviria_divider_default_pad_rom13_0 = 2114323693;

  /**
   * Used as the fallback color when RomUtils.isRom13AndBelow is true and neither the layout nor
   * the style sets dividerColor. VDivider.updateBackground also treats a resolved color equal to
   * it as uncustomized and hands coloring to SystemColorUtils.
   */
  public static final int torviria_divider_default_rom13_0 = 2114323694;

  /**
   * Counterpart used when isRom13AndBelow is false. updateBackground checks the resolved color
   * against both defaults, whichever variant is active. So a color equal to either one takes the
   * system-color path.
   */
  public static final int torviria_divider_default_rom15_0 = 2114323695;

  public static final int torviria_divider_dialog_rom13_0 = 2114323696;

  public static final int torviria_divider_immerse_rom13_0 = 2114323697;

  /**
   * Circle and point colors exist only in rom14_0 and rom15_0 forms. The horizontal bar entries
   * come in rom13_5 and rom15_0 forms.
   */
  public static final int torviria_progressbar_circle_color_rom14_0 = 2114323703;

  public static final int torviria_progressbar_circle_color_rom15_0 = 2114323704;

  public static final int torviria_progressbar_color_internet_center_light_rom12 = 2114323705;

  public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2114323706;

  public static final int torviria_progressbar_horizontal_background_rom13_5 = 2114323707;

  public static final int torviria_progressbar_horizontal_background_rom15_0 = 2114323708;

  public static final int torviria_progressbar_horizontal_progress_rom13_5 = 2114323709;

  public static final int torviria_progressbar_horizontal_progress_rom15_0 = 2114323710;

  public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 2114323711;

  public static final int torviria_progressbar_horizontal_second_color_rom15_0 = 2114323712;

  public static final int torviria_progressbar_point_color_rom14_0 = 2114323713;

  public static final int torviria_progressbar_point_color_rom15_0 = 2114323714;

  public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2114323740;

  public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2114323741;

  public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 2114323742;

  public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2114323743;

  public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2114323744;

  public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 2114323745;

  public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 2114323746;

  public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 2114323747;

  public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 2114323748;

  /**
   * Disable entries for ring and thumb exist only in the rom13_5 set. The rom14_0 and rom15_0
   * begin/end pairs have no disabled-state constant in this class.
   */
  public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2114323749;

  public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2114323750;

  public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2114323751;

  public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 2114323752;

  public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2114323753;

  public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2114323754;

  public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2114323755;

  public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 2114323756;

  public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2114323757;

  public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2114323758;

  public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2114323759;

  public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 2114323760;

  public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2114323761;

  public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2114323762;

  public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2114323763;

  public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 2114323764;

  /**
   * The vmoveboolbutton names are a separate set from the vcomponents_moveboolbutton ones above,
   * and they carry different values.
   */
  public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2114323778;

  public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2114323779;

  public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2114323780;

  public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2114323781;

  public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2114323782;

  public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2114323783;

  public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2114323784;
}
