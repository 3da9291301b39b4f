/*
 * Holds two rotate-loading color resource IDs for the move-bool button, both only in rom15_0 form.
 */
package com.torviria.widget.components;

public final class RotateLoadingResources {

  public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2114586299;

  public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2114586300;
}
