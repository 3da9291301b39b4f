/*
 * Holds fixed int IDs for animation and interpolator resources as public static final constants,
 * with no state and no methods, so callers look them up by name. Each value is a compile-time
 * constant, so javac copies it into every class that reads it, and a changed value here only takes
 * effect in a caller after that caller is recompiled. The values rise in one numeric run but skip
 * some numbers, so an ID must never be derived from a neighbour by adding an offset.
 */
package com.vivo.ad.adsdk;

/**
 * Wrapper for referencing anim resources
 */
public final class AnimResources {

    /**
     * The abc_ group takes twelve consecutive values, 0x7e010000 through 0x7e01000b, with no gap
     * between members.
     */
    public static final int abc_fade_in = 0x7e010000;
    public static final int abc_fade_out = 0x7e010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7e010002;
    public static final int abc_popup_enter = 0x7e010003;
    public static final int abc_popup_exit = 0x7e010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7e010005;
    public static final int abc_slide_in_bottom = 0x7e010006;
    public static final int abc_slide_in_top = 0x7e010007;
    public static final int abc_slide_out_bottom = 0x7e010008;
    public static final int abc_slide_out_top = 0x7e010009;
    public static final int abc_tooltip_enter = 0x7e01000a;
    public static final int abc_tooltip_exit = 0x7e01000b;

    /**
     * These two continue the run directly after abc_tooltip_exit, at 0x7e01000c and 0x7e01000d.
     */
    public static final int actionsheet_dialog_in = 0x7e01000c;
    public static final int actionsheet_dialog_out = 0x7e01000d;

    /**
     * The adsdk_ group ends at 0x7e010010, and the next constant jumps to 0x7e010014, so no name
     * in this class uses 0x7e010011 to 0x7e010013.
     */
    public static final int adsdk_slide_left_in = 0x7e01000e;
    public static final int adsdk_slide_right_out = 0x7e01000f;
    public static final int adsdk_slide_stay = 0x7e010010;

    /**
     * After these two, the values skip 0x7e010016 and 0x7e010017 before the checkbox group starts
     * at 0x7e010018.
     */
    public static final int bottom_sheet_slide_down = 0x7e010014;
    public static final int bottom_sheet_slide_up = 0x7e010015;

    /**
     * Checkbox and radio constants fill 0x7e010018 to 0x7e010023 without gaps, and the design_
     * group then resumes at 0x7e010027.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7e010018;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7e010019;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7e01001a;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7e01001b;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7e01001c;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7e01001d;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7e01001e;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7e01001f;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7e010020;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7e010021;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7e010022;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7e010023;
    /**
     * The design_ constants run from 0x7e010027 to 0x7e01002a, and fragment_fast_out_extra_slow_in
     * follows only at 0x7e010031.
     */
    public static final int design_bottom_sheet_slide_in = 0x7e010027;
    public static final int design_bottom_sheet_slide_out = 0x7e010028;
    public static final int design_snackbar_in = 0x7e010029;
    public static final int design_snackbar_out = 0x7e01002a;
    public static final int fragment_fast_out_extra_slow_in = 0x7e010031;
    /**
     * in_righttoleft and in_static sit next to each other, while the out_ constants with matching
     * names are defined much further down, at 0x7e01006f and 0x7e010070.
     */
    public static final int in_righttoleft = 0x7e010032;
    public static final int in_static = 0x7e010033;
    /**
     * The mtrl_ constants restart at 0x7e01003b after a gap from in_static at 0x7e010033, and
     * torviria_ continues without a break at 0x7e01003e.
     */
    public static final int mtrl_bottom_sheet_slide_in = 0x7e01003b;
    public static final int mtrl_bottom_sheet_slide_out = 0x7e01003c;
    public static final int mtrl_card_lowers_interpolator = 0x7e01003d;

    /**
     * Many torviria_ names differ from their neighbours only in a suffix, as with the enter and
     * exit interpolator pairs. Values run from 0x7e01003e to 0x7e010059 with no gaps, so picking
     * the wrong suffix silently gives another valid ID instead of a compile error.
     */
    public static final int torviria_anim_fab_down_rom14_0 = 0x7e01003e;
    public static final int torviria_anim_fab_up_rom14_0 = 0x7e01003f;
    public static final int torviria_anim_touch_down_interpolator_rom13_0 = 0x7e010040;
    public static final int torviria_anim_touch_up_interpolator_rom13_0 = 0x7e010041;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5 = 0x7e010042;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading = 0x7e010043;
    public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5 = 0x7e010044;
    public static final int torviria_dialog_center_window_enter_rom_13_5 = 0x7e010045;
    public static final int torviria_dialog_center_window_enter_rom_13_5_loading = 0x7e010046;
    public static final int torviria_dialog_center_window_exit_interpolator_rom13_5 = 0x7e010047;
    public static final int torviria_dialog_center_window_exit_rom13_5 = 0x7e010048;
    public static final int torviria_dialog_center_window_exit_rom13_5_loading = 0x7e010049;
    public static final int torviria_dialog_center_window_interpolator_rom13_5 = 0x7e01004a;
    public static final int torviria_dialog_menu_enter_interpolator_rom13_5 = 0x7e01004b;
    public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime = 0x7e01004c;
    public static final int torviria_dialog_menu_exit_interpolator_rom13_5 = 0x7e01004d;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0 = 0x7e01004e;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime = 0x7e01004f;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha = 0x7e010050;
    public static final int torviria_dialog_menu_window_enter_rom13_5 = 0x7e010051;
    public static final int torviria_dialog_menu_window_enter_rom14_0_ime = 0x7e010052;
    public static final int torviria_dialog_menu_window_enter_special = 0x7e010053;
    public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5 = 0x7e010054;
    public static final int torviria_dialog_menu_window_exit_rom13_5 = 0x7e010055;
    public static final int torviria_dialog_menu_window_exit_rom14_0 = 0x7e010056;
    public static final int torviria_dialog_menu_window_exit_rom14_0_ime = 0x7e010057;
    public static final int torviria_dialog_menu_window_exit_special = 0x7e010058;
    public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5 = 0x7e010059;
    /**
     * The digit strings inside these originui_vcheckbox_ names are only part of the identifier and
     * no code here computes anything from them; values continue from 0x7e01005a to 0x7e01006e.
     */
    public static final int originui_vcheckbox_013_046_024_10_interpolator = 0x7e01005a;
    public static final int originui_vcheckbox_013_0_0833_10_interpolator = 0x7e01005b;
    public static final int originui_vcheckbox_0167_0167_0833_0833_interpolator = 0x7e01005c;
    public static final int originui_vcheckbox_0167_0167_0833_10_interpolator = 0x7e01005d;
    public static final int originui_vcheckbox_0167_0167_083_10_interpolator = 0x7e01005e;
    public static final int originui_vcheckbox_0167_0_024_10_interpolator = 0x7e01005f;
    public static final int originui_vcheckbox_0167_0_025_10_interpolator = 0x7e010060;
    public static final int originui_vcheckbox_0167_0_0833_10_interpolator = 0x7e010061;
    public static final int originui_vcheckbox_017_0_025_10_interpolator = 0x7e010062;
    public static final int originui_vcheckbox_017_0_0833_0793_interpolator = 0x7e010063;
    public static final int originui_vcheckbox_017_0_0833_0833_interpolator = 0x7e010064;
    public static final int originui_vcheckbox_017_0_0833_10_interpolator = 0x7e010065;
    public static final int originui_vcheckbox_017_0_083_10_interpolator = 0x7e010066;
    public static final int originui_vcheckbox_01_0001_0714_10_interpolator = 0x7e010067;
    public static final int originui_vcheckbox_0248_0_0232_10_interpolator = 0x7e010068;
    public static final int originui_vcheckbox_025_0173_025_10_interpolator = 0x7e010069;
    public static final int originui_vcheckbox_028_04_02_10_interpolator = 0x7e01006a;
    public static final int originui_vcheckbox_028_0_024_10_interpolator = 0x7e01006b;
    public static final int originui_vcheckbox_033_0_025_10_interpolator = 0x7e01006c;
    public static final int originui_vcheckbox_033_0_067_10_interpolator = 0x7e01006d;
    public static final int originui_vcheckbox_0_0_062_10_interpolator = 0x7e01006e;

    /**
     * The two out_ constants follow the interpolator block directly, at 0x7e01006f and 0x7e010070.
     */
    public static final int out_lefttoright = 0x7e01006f;
    public static final int out_static = 0x7e010070;

    /**
     * video_top_sheet_slide_up jumps to 0x7e010079, so no name in this class uses 0x7e010071 to
     * 0x7e010078.
     */
    public static final int video_top_sheet_slide_up = 0x7e010079;

    /**
     * The vigour_ constants close the run at 0x7e01007a through 0x7e01007e, the highest value in
     * this class.
     */
    public static final int vigour_dialog_input_enter_interpolator = 0x7e01007a;
    public static final int vigour_dialog_input_exit_interpolator = 0x7e01007b;
    public static final int vigour_dialog_input_exit_interpolator_alpha = 0x7e01007c;
    public static final int vigour_dialog_input_window_enter = 0x7e01007d;
    public static final int vigour_dialog_input_window_exit = 0x7e01007e;
}
