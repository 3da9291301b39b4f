/*
 * Holds int keys for per-view tags used by the blur code. VBlurLinearLayout writes a
 * material-clearing flag and a blur alpha on its children under two of them. Every value is
 * distinct, so tags stored on one view under different keys do not overwrite each other.
 */
package com.torviria.core;

public final class ViewTagIds {
   /**
    * Fields given a value in their declaration are constant expressions. The blank finals like
    * this one get their value in the static block instead, so they are not constants and cannot be
    * used as switch case labels.
    */
   public static final int torviria_vcore_animatedvectordrawable_listener_rom14;
   public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2114586287;
   public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2114586288;
   public static final int torviria_vcore_viewtouchlistener_alpha_rom14;
   public static final int torviria_vcore_viewtouchlistener_animType_rom14;
   public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14;
   public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2114586292;
   public static final int torviria_vcore_viewtouchlistener_down_animator_rom14;
   public static final int torviria_vcore_viewtouchlistener_scale_rom14;
   public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14;
   public static final int torviria_vcore_viewtouchlistener_up_animator_rom14;
   public static final int tag_child_view_clear_material;
   public static final int tag_child_view_material_blur_alpha;
   public static final int tag_last_set_fontlevel_curfontlimit;
   public static final int tag_last_set_fontlevel_curtextsize;
   public static final int tag_last_set_fontlevel_curtotextsize;

   static {
      // Each blank final must be assigned exactly once in this block. Dropping an assignment stops
      // the class from compiling.
      torviria_vcore_animatedvectordrawable_listener_rom14 = 2114586286;
      torviria_vcore_viewtouchlistener_alpha_rom14 = 2114586289;
      torviria_vcore_viewtouchlistener_animType_rom14 = 2114586290;
      torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2114586291;
      torviria_vcore_viewtouchlistener_down_animator_rom14 = 2114586293;
      torviria_vcore_viewtouchlistener_scale_rom14 = 2114586294;
      torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2114586295;
      torviria_vcore_viewtouchlistener_up_animator_rom14 = 2114586296;
      // VBlurLinearLayout writes these two keys on each child when its blur turns on.
      tag_child_view_clear_material = 2114586829;
      tag_child_view_material_blur_alpha = 2114586830;
      tag_last_set_fontlevel_curfontlimit = 2114586833;
      tag_last_set_fontlevel_curtextsize = 2114586834;
      tag_last_set_fontlevel_curtotextsize = 2114586835;
   }
}
