/*
 * Holds progress-light resource IDs as compile-time constants. The entries come in rom12_0 and
 * rom13_5 forms, and the v17 entries exist only for rom13_5.
 */
package com.torviria.widget.components;

public final class VProgressLightResources {

  public static final int torviria_vprogress_light_change_color_rom12_0 = 2114454636;

  public static final int torviria_vprogress_light_change_color_rom13_5 = 2114454637;

  public static final int torviria_vprogress_light_drawable_rom12_0 = 2114454638;

  public static final int torviria_vprogress_light_rom12_0 = 2114454639;

  public static final int torviria_vprogress_light_rom13_5 = 2114454640;

  public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2114454641;

  public static final int torviria_vprogress_light_v17_rom13_5 = 2114454642;
}
