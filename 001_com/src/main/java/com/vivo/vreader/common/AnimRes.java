/*
 * Holds animation and interpolator resource ids as public static final int fields, one per name.
 * Each value is a compile-time constant, so Java inlines it into every class that reads it. A
 * changed value only reaches those callers once they are recompiled too. Values rise strictly down
 * the class, so no two names share one and a switch over them compiles without duplicate labels.
 * The fields are plain ints, so the type system will not stop one being passed where a LayoutRes
 * value is expected.
 */
package com.vivo.vreader.common;

public final class AnimRes {
    /**
     * The abc_ names take consecutive values 2113994752 through 2113994763, twelve names one
     * apart.
     */
    public static final int abc_fade_in = 2113994752;

    public static final int abc_fade_out = 2113994753;

    public static final int abc_grow_fade_in_from_bottom = 2113994754;

    public static final int abc_popup_enter = 2113994755;

    public static final int abc_popup_exit = 2113994756;

    public static final int abc_shrink_fade_out_from_bottom = 2113994757;

    public static final int abc_slide_in_bottom = 2113994758;

    public static final int abc_slide_in_top = 2113994759;

    public static final int abc_slide_out_bottom = 2113994760;

    public static final int abc_slide_out_top = 2113994761;

    public static final int abc_tooltip_enter = 2113994762;

    public static final int abc_tooltip_exit = 2113994763;

    /**
     * The actionsheet pair sits at 2113994764 and 2113994765; the next field jumps to 2113994772,
     * so no field here holds the values in between.
     */
    public static final int actionsheet_dialog_in = 2113994764;

    public static final int actionsheet_dialog_out = 2113994765;

    public static final int bottom_sheet_slide_down = 2113994772;

    public static final int bottom_sheet_slide_up = 2113994773;

    /**
     * Checkbox and radio names run without gaps from 2113994776 to 2113994787, twelve values.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2113994776;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2113994777;

    public static final int btn_checkbox_to_checked_icon_null_animation = 2113994778;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2113994779;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2113994780;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2113994781;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2113994782;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2113994783;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2113994784;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2113994785;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2113994786;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2113994787;

    /**
     * Four design_ names fill 2113994791 through 2113994794.
     */
    public static final int design_bottom_sheet_slide_in = 2113994791;

    public static final int design_bottom_sheet_slide_out = 2113994792;

    public static final int design_snackbar_in = 2113994793;

    public static final int design_snackbar_out = 2113994794;

    /**
     * fragment_fast_out_extra_slow_in, in_righttoleft and in_static hold 2113994801 to 2113994803.
     */
    public static final int fragment_fast_out_extra_slow_in = 2113994801;

    public static final int in_righttoleft = 2113994802;

    public static final int in_static = 2113994803;

    /**
     * From here the values step by exactly one through out_static at 2113994864, across the mtrl,
     * torviria, originui and out_ names.
     */
    public static final int mtrl_bottom_sheet_slide_in = 2113994811;

    public static final int mtrl_bottom_sheet_slide_out = 2113994812;

    public static final int mtrl_card_lowers_interpolator = 2113994813;

    /**
     * The torviria names span 2113994814 to 2113994841, twenty-eight values; the rom suffixes are
     * part of each identifier and have to be written exactly.
     */
    public static final int torviria_anim_fab_down_rom14_0 = 2113994814;

    public static final int torviria_anim_fab_up_rom14_0 = 2113994815;

    public static final int torviria_anim_touch_down_interpolator_rom13_0 = 2113994816;

    public static final int torviria_anim_touch_up_interpolator_rom13_0 = 2113994817;

    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5 = 2113994818;

    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading = 2113994819;

    public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5 = 2113994820;

    public static final int torviria_dialog_center_window_enter_rom_13_5 = 2113994821;

    public static final int torviria_dialog_center_window_enter_rom_13_5_loading = 2113994822;

    public static final int torviria_dialog_center_window_exit_interpolator_rom13_5 = 2113994823;

    public static final int torviria_dialog_center_window_exit_rom13_5 = 2113994824;

    public static final int torviria_dialog_center_window_exit_rom13_5_loading = 2113994825;

    public static final int torviria_dialog_center_window_interpolator_rom13_5 = 2113994826;

    public static final int torviria_dialog_menu_enter_interpolator_rom13_5 = 2113994827;

    public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime = 2113994828;

    public static final int torviria_dialog_menu_exit_interpolator_rom13_5 = 2113994829;

    public static final int torviria_dialog_menu_exit_interpolator_rom14_0 = 2113994830;

    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime = 2113994831;

    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha = 2113994832;

    public static final int torviria_dialog_menu_window_enter_rom13_5 = 2113994833;

    public static final int torviria_dialog_menu_window_enter_rom14_0_ime = 2113994834;

    public static final int torviria_dialog_menu_window_enter_special = 2113994835;

    public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5 = 2113994836;

    public static final int torviria_dialog_menu_window_exit_rom13_5 = 2113994837;

    public static final int torviria_dialog_menu_window_exit_rom14_0 = 2113994838;

    public static final int torviria_dialog_menu_window_exit_rom14_0_ime = 2113994839;

    public static final int torviria_dialog_menu_window_exit_special = 2113994840;

    public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5 = 2113994841;

    /**
     * The originui names run 2113994842 to 2113994862; the digit runs in them are part of the
     * identifier, so similar names such as the two ending 0833_10 and 083_10 are different fields.
     */
    public static final int originui_vcheckbox_013_046_024_10_interpolator = 2113994842;

    public static final int originui_vcheckbox_013_0_0833_10_interpolator = 2113994843;

    public static final int originui_vcheckbox_0167_0167_0833_0833_interpolator = 2113994844;

    public static final int originui_vcheckbox_0167_0167_0833_10_interpolator = 2113994845;

    public static final int originui_vcheckbox_0167_0167_083_10_interpolator = 2113994846;

    public static final int originui_vcheckbox_0167_0_024_10_interpolator = 2113994847;

    public static final int originui_vcheckbox_0167_0_025_10_interpolator = 2113994848;

    public static final int originui_vcheckbox_0167_0_0833_10_interpolator = 2113994849;

    public static final int originui_vcheckbox_017_0_025_10_interpolator = 2113994850;

    public static final int originui_vcheckbox_017_0_0833_0793_interpolator = 2113994851;

    public static final int originui_vcheckbox_017_0_0833_0833_interpolator = 2113994852;

    public static final int originui_vcheckbox_017_0_0833_10_interpolator = 2113994853;

    public static final int originui_vcheckbox_017_0_083_10_interpolator = 2113994854;

    public static final int originui_vcheckbox_01_0001_0714_10_interpolator = 2113994855;

    public static final int originui_vcheckbox_0248_0_0232_10_interpolator = 2113994856;

    public static final int originui_vcheckbox_025_0173_025_10_interpolator = 2113994857;

    public static final int originui_vcheckbox_028_04_02_10_interpolator = 2113994858;

    public static final int originui_vcheckbox_028_0_024_10_interpolator = 2113994859;

    public static final int originui_vcheckbox_033_0_025_10_interpolator = 2113994860;

    public static final int originui_vcheckbox_033_0_067_10_interpolator = 2113994861;

    public static final int originui_vcheckbox_0_0_062_10_interpolator = 2113994862;

    /**
     * out_lefttoright and out_static close the gap-free run at 2113994863 and 2113994864.
     */
    public static final int out_lefttoright = 2113994863;

    public static final int out_static = 2113994864;

    /**
     * After a jump from 2113994864, the vigour names hold the five highest values, 2113994874 to
     * 2113994878.
     */
    public static final int vigour_dialog_input_enter_interpolator = 2113994874;

    public static final int vigour_dialog_input_exit_interpolator = 2113994875;

    public static final int vigour_dialog_input_exit_interpolator_alpha = 2113994876;

    public static final int vigour_dialog_input_window_enter = 2113994877;

    public static final int vigour_dialog_input_window_exit = 2113994878;
}
