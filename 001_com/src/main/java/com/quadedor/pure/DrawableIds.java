/*
 * Holds a fixed table of named int constants and nothing else: no methods, no changing state, and
 * the class is final so it cannot be subclassed. The values are written in strictly ascending
 * order from 2114453750 to 2114455235, so no two names share a value, and all are positive and
 * below Integer.MAX_VALUE (2147483647). Values mostly climb by 1 within a run of names that share
 * a prefix, and jump between runs.
 */
package com.quadedor.pure;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant. javac
 * copies the number into any class that reads it, and a changed value reaches those classes only
 * when they are recompiled. The same rule lets the fields serve as case labels in a switch. No
 * constructor is declared, so Java supplies a public no-argument one.
 */
public final class DrawableIds {
    /**
     * The first run covers 2114453750 through 2114453812 with no gap: 63 names, one per step,
     * ending at abc_spinner_textfield_background_material on 2114453812.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2114453750;
    public static final int abc_action_bar_item_background_material = 2114453751;
    public static final int abc_btn_borderless_material = 2114453752;
    public static final int abc_btn_check_material = 2114453753;
    public static final int abc_btn_check_material_anim = 2114453754;
    public static final int abc_btn_check_to_on_mtrl_000 = 2114453755;
    public static final int abc_btn_check_to_on_mtrl_015 = 2114453756;
    public static final int abc_btn_colored_material = 2114453757;
    public static final int abc_btn_default_mtrl_shape = 2114453758;
    public static final int abc_btn_radio_material = 2114453759;
    public static final int abc_btn_radio_material_anim = 2114453760;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2114453761;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2114453762;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2114453763;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2114453764;
    public static final int abc_cab_background_internal_bg = 2114453765;
    public static final int abc_cab_background_top_material = 2114453766;
    public static final int abc_cab_background_top_mtrl_alpha = 2114453767;
    public static final int abc_control_background_material = 2114453768;
    public static final int abc_dialog_material_background = 2114453769;
    public static final int abc_edit_text_material = 2114453770;
    public static final int abc_ic_ab_back_material = 2114453771;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2114453772;
    public static final int abc_ic_clear_material = 2114453773;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2114453774;
    public static final int abc_ic_go_search_api_material = 2114453775;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2114453776;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2114453777;
    public static final int abc_ic_menu_overflow_material = 2114453778;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2114453779;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2114453780;
    public static final int abc_ic_menu_share_mtrl_alpha = 2114453781;
    public static final int abc_ic_search_api_material = 2114453782;
    public static final int abc_ic_voice_search_api_material = 2114453783;
    public static final int abc_item_background_holo_dark = 2114453784;
    public static final int abc_item_background_holo_light = 2114453785;
    public static final int abc_list_divider_material = 2114453786;
    public static final int abc_list_divider_mtrl_alpha = 2114453787;
    public static final int abc_list_focused_holo = 2114453788;
    public static final int abc_list_longpressed_holo = 2114453789;
    public static final int abc_list_pressed_holo_dark = 2114453790;
    public static final int abc_list_pressed_holo_light = 2114453791;
    public static final int abc_list_selector_background_transition_holo_dark = 2114453792;
    public static final int abc_list_selector_background_transition_holo_light = 2114453793;
    public static final int abc_list_selector_disabled_holo_dark = 2114453794;
    public static final int abc_list_selector_disabled_holo_light = 2114453795;
    public static final int abc_list_selector_holo_dark = 2114453796;
    public static final int abc_list_selector_holo_light = 2114453797;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2114453798;
    public static final int abc_popup_background_mtrl_mult = 2114453799;
    public static final int abc_ratingbar_indicator_material = 2114453800;
    public static final int abc_ratingbar_material = 2114453801;
    public static final int abc_ratingbar_small_material = 2114453802;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2114453803;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2114453804;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2114453805;
    public static final int abc_scrubber_primary_mtrl_alpha = 2114453806;
    public static final int abc_scrubber_track_mtrl_alpha = 2114453807;
    public static final int abc_seekbar_thumb_material = 2114453808;
    public static final int abc_seekbar_tick_mark_material = 2114453809;
    public static final int abc_seekbar_track_material = 2114453810;
    public static final int abc_spinner_mtrl_am_alpha = 2114453811;
    public static final int abc_spinner_textfield_background_material = 2114453812;
    /**
     * The sequence skips two values here: 2114453812 is followed by 2114453815, so 2114453813 and
     * 2114453814 belong to no name in this class.
     */
    public static final int abc_switch_thumb_material = 2114453815;
    public static final int abc_switch_track_mtrl_alpha = 2114453816;
    public static final int abc_tab_indicator_material = 2114453817;
    public static final int abc_tab_indicator_mtrl_alpha = 2114453818;
    public static final int abc_text_cursor_material = 2114453819;
    /**
     * Another skip: after 2114453819 comes 2114453823, so 2114453820 to 2114453822 are unassigned
     * here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2114453823;
    public static final int abc_textfield_default_mtrl_alpha = 2114453824;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2114453825;
    public static final int abc_textfield_search_default_mtrl_alpha = 2114453826;
    public static final int abc_textfield_search_material = 2114453827;
    public static final int abc_vector_test = 2114453828;
    /**
     * The jump from 2114453828 to 2114453883 is 55, the first large gap; the two avd names then
     * sit on adjacent values.
     */
    public static final int avd_hide_password = 2114453883;
    public static final int avd_show_password = 2114453884;
    /**
     * The btn_ names start at 2114453934 and do not form one unbroken run: 2114453937 is followed
     * by 2114453941, and 2114453942 by 2114453944.
     */
    public static final int btn_checkbox_checked_mtrl = 2114453934;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2114453935;
    public static final int btn_checkbox_unchecked_mtrl = 2114453936;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2114453937;
    public static final int btn_radio_off_mtrl = 2114453941;
    public static final int btn_radio_off_to_on_mtrl_animation = 2114453942;
    public static final int btn_radio_on_mtrl = 2114453944;
    public static final int btn_radio_on_to_off_mtrl_animation = 2114453945;
    /**
     * The five design_ names take the consecutive values 2114453974 to 2114453978.
     */
    public static final int design_fab_background = 2114453974;
    public static final int design_ic_visibility = 2114453975;
    public static final int design_ic_visibility_off = 2114453976;
    public static final int design_password_eye = 2114453977;
    public static final int design_snackbar_background = 2114453978;
    /**
     * The step here is 117, from 2114453978 to 2114454095. The ic_ names then use 095, 096, 097,
     * 102 and 113 to 116 in their last three digits.
     */
    public static final int ic_clock_black_24dp = 2114454095;
    public static final int ic_common_back = 2114454096;
    public static final int ic_common_black_back = 2114454097;
    public static final int ic_keyboard_black_24dp = 2114454102;
    public static final int ic_mtrl_checked_circle = 2114454113;
    public static final int ic_mtrl_chip_checked_black = 2114454114;
    public static final int ic_mtrl_chip_checked_circle = 2114454115;
    public static final int ic_mtrl_chip_close_circle = 2114454116;
    /**
     * The kxk_sdk_ names form one unbroken run of 24 values, 2114454201 to 2114454224. The end
     * minus the start is 23, one less than the count.
     */
    public static final int kxk_sdk_back_button_black_arrow = 2114454201;
    public static final int kxk_sdk_horizontal_water_mark = 2114454202;
    public static final int kxk_sdk_icon_error_information_none = 2114454203;
    public static final int kxk_sdk_lib_icon_error_wifi = 2114454204;
    public static final int kxk_sdk_lib_no_img_cover = 2114454205;
    public static final int kxk_sdk_lib_red_right_arrow = 2114454206;
    public static final int kxk_sdk_lib_video_dialog_bg = 2114454207;
    public static final int kxk_sdk_negative_bg = 2114454208;
    public static final int kxk_sdk_online_video_comment_loading = 2114454209;
    public static final int kxk_sdk_player_small_video_progress_bar = 2114454210;
    public static final int kxk_sdk_player_volume = 2114454211;
    public static final int kxk_sdk_player_volume_linear = 2114454212;
    public static final int kxk_sdk_player_volume_mute = 2114454213;
    public static final int kxk_sdk_player_volume_progress_view = 2114454214;
    public static final int kxk_sdk_portrait_watermark = 2114454215;
    public static final int kxk_sdk_progress_view_bg = 2114454216;
    public static final int kxk_sdk_shadow_left = 2114454217;
    public static final int kxk_sdk_shadow_right = 2114454218;
    public static final int kxk_sdk_shape_bg_transparent = 2114454219;
    public static final int kxk_sdk_small_topic_empty_shape_night = 2114454220;
    public static final int kxk_sdk_toast_bg_black = 2114454221;
    public static final int kxk_sdk_toast_bg_light = 2114454222;
    public static final int kxk_sdk_ugc_negative_bg = 2114454223;
    public static final int kxk_sdk_upgrade_loading_view = 2114454224;
    /**
     * 2114454225 is skipped before this name, which holds 2114454226.
     */
    public static final int lib_video_dialog_cancel_background = 2114454226;
    /**
     * The value 2114454259 sits 33 above the previous one, and 2114454260 to 2114454290 are unused
     * before the material_ run.
     */
    public static final int loading_dialog_close_icon = 2114454259;
    /**
     * The material_ names run unbroken from 2114454291 to 2114454300, ten values for ten names.
     */
    public static final int material_cursor_drawable = 2114454291;
    public static final int material_ic_calendar_black_24dp = 2114454292;
    public static final int material_ic_clear_black_24dp = 2114454293;
    public static final int material_ic_edit_black_24dp = 2114454294;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2114454295;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2114454296;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2114454297;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2114454298;
    public static final int material_ic_menu_arrow_down_black_24dp = 2114454299;
    public static final int material_ic_menu_arrow_up_black_24dp = 2114454300;
    /**
     * The three mini_ names take 2114454304 to 2114454306; 2114454301 to 2114454303 are not used
     * here.
     */
    public static final int mini_base_shape_origin_error_retry_bg = 2114454304;
    public static final int mini_origin_net_error_dark = 2114454305;
    public static final int mini_origin_no_data_dark = 2114454306;
    /**
     * The mtrl_ names run from 2114454328 to 2114454335, then skip 2114454336 before
     * mtrl_tabs_default_indicator at 2114454337.
     */
    public static final int mtrl_dialog_background = 2114454328;
    public static final int mtrl_dropdown_arrow = 2114454329;
    public static final int mtrl_ic_arrow_drop_down = 2114454330;
    public static final int mtrl_ic_arrow_drop_up = 2114454331;
    public static final int mtrl_ic_cancel = 2114454332;
    public static final int mtrl_ic_error = 2114454333;
    public static final int mtrl_navigation_bar_item_background = 2114454334;
    public static final int mtrl_popupmenu_background = 2114454335;
    public static final int mtrl_tabs_default_indicator = 2114454337;
    /**
     * 2114454340 stands alone. 2114454338 and 2114454339 are unused, and so are the values from
     * 2114454341 up to 2114454357.
     */
    public static final int navigation_empty_icon = 2114454340;
    /**
     * The notification names run from 2114454358 to 2114454364, then jump to 2114454367 and then
     * to 2114454382 through 2114454385.
     */
    public static final int notification_action_background = 2114454358;
    public static final int notification_bg = 2114454359;
    public static final int notification_bg_low = 2114454360;
    public static final int notification_bg_low_normal = 2114454361;
    public static final int notification_bg_low_pressed = 2114454362;
    public static final int notification_bg_normal = 2114454363;
    public static final int notification_bg_normal_pressed = 2114454364;
    public static final int notification_icon_background = 2114454367;
    public static final int notification_template_icon_bg = 2114454382;
    public static final int notification_template_icon_low_bg = 2114454383;
    public static final int notification_tile_bg = 2114454384;
    public static final int notify_panel_notification_icon_bg = 2114454385;
    /**
     * The step before this name is 185 (2114454570 minus 2114454385), and 2114454571 is skipped
     * before the two origin_ names.
     */
    public static final int operation_toast_shape = 2114454570;
    public static final int origin_net_error_dark = 2114454572;
    public static final int origin_net_error_light = 2114454573;
    /**
     * The torviria_ names begin at 2114454575. 2114454578 to 2114454581 are skipped before
     * torviria_toolbar_icon_back_rom13_5 at 2114454582.
     */
    public static final int torviria_anim_fab_rom14_0 = 2114454575;
    public static final int torviria_dialog_background_rom13_5 = 2114454576;
    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2114454577;
    public static final int torviria_toolbar_icon_back_rom13_5 = 2114454582;
    /**
     * The torviria_vcheckbox ids rise by 2 (2114454583, 2114454585, 2114454587, ...), so each
     * off/on pair is 2 apart, not 1.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_rom13_5 = 2114454583;
    public static final int torviria_vcheckbox_all_none_anim_on_light_rom13_5 = 2114454585;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5 = 2114454587;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5 = 2114454589;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5 = 2114454591;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5 = 2114454593;
    public static final int torviria_vcheckbox_all_part_anim_off_light_rom13_5 = 2114454595;
    public static final int torviria_vcheckbox_all_part_anim_on_light_rom13_5 = 2114454597;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5 = 2114454599;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5 = 2114454601;
    /**
     * Here the step of 2 breaks. The name above ends at 2114454601 and this one is 2114454611, a
     * step of 10; the step of 2 then resumes up to 2114454617.
     */
    public static final int torviria_vcheckbox_part_none_anim_off_light_rom13_5 = 2114454611;
    public static final int torviria_vcheckbox_part_none_anim_on_light_rom13_5 = 2114454613;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5 = 2114454615;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5 = 2114454617;
    /**
     * After 2114454617 the next value is 2114454627, and the six vedittext names are consecutive
     * up to 2114454632.
     */
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_red_rom13_5 = 2114454627;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_rom13_5 = 2114454628;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_bold_5dp_rom13_5 = 2114454629;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_no_rom13_5 = 2114454630;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_rom13_5 = 2114454631;
    public static final int torviria_vedittext_textfield_bg_text_cursor_rom13_5 = 2114454632;
    /**
     * The vprogress values go 2114454636, 2114454637, skip 2114454638, then run by 1 from
     * 2114454639 to 2114454642.
     */
    public static final int torviria_vprogress_light_change_color_rom12_0 = 2114454636;
    public static final int torviria_vprogress_light_change_color_rom13_5 = 2114454637;
    public static final int torviria_vprogress_light_rom12_0 = 2114454639;
    public static final int torviria_vprogress_light_rom13_5 = 2114454640;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2114454641;
    public static final int torviria_vprogress_light_v17_rom13_5 = 2114454642;
    /**
     * The four vradiobutton names continue straight on from the vprogress run, 2114454643 to
     * 2114454646, with no gap.
     */
    public static final int torviria_vradiobutton_light_anim_off_rom13_5 = 2114454643;
    public static final int torviria_vradiobutton_light_anim_on_rom13_5 = 2114454644;
    public static final int torviria_vradiobutton_off_normal_light_rom13_5 = 2114454645;
    public static final int torviria_vradiobutton_on_normal_light_rom13_5 = 2114454646;
    /**
     * The torviria_vtoolbar ids mostly rise by 1 but skip at 2114454661 to 2114454663, 2114454677
     * to 2114454679 and 2114454692 to 2114454694.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 2114454657;
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2114454658;
    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2114454659;
    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2114454660;
    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2114454661;
    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 2114454663;
    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 2114454664;
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2114454665;
    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 2114454666;
    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 2114454667;
    public static final int torviria_vtoolbar_icon_details_rom13_5 = 2114454668;
    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 2114454669;
    public static final int torviria_vtoolbar_icon_email_rom13_5 = 2114454670;
    public static final int torviria_vtoolbar_icon_export_rom13_5 = 2114454671;
    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 2114454672;
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 2114454673;
    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 2114454674;
    public static final int torviria_vtoolbar_icon_help_rom13_5 = 2114454675;
    public static final int torviria_vtoolbar_icon_history_rom13_5 = 2114454676;
    public static final int torviria_vtoolbar_icon_home_rom13_5 = 2114454677;
    public static final int torviria_vtoolbar_icon_like_rom13_5 = 2114454679;
    public static final int torviria_vtoolbar_icon_list_rom13_5 = 2114454680;
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 2114454681;
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 2114454682;
    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 2114454683;
    public static final int torviria_vtoolbar_icon_message_rom13_5 = 2114454684;
    public static final int torviria_vtoolbar_icon_more_rom13_5 = 2114454685;
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2114454686;
    public static final int torviria_vtoolbar_icon_next_rom13_5 = 2114454687;
    public static final int torviria_vtoolbar_icon_option_rom13_5 = 2114454688;
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2114454689;
    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 2114454690;
    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 2114454691;
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2114454692;
    public static final int torviria_vtoolbar_icon_save_rom13_5 = 2114454694;
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 2114454695;
    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 2114454696;
    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 2114454697;
    public static final int torviria_vtoolbar_icon_search_rom13_5 = 2114454698;
    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 2114454699;
    public static final int torviria_vtoolbar_icon_share_rom13_5 = 2114454700;
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2114454701;
    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 2114454702;
    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 2114454703;
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2114454704;
    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 2114454705;
    public static final int torviria_vtoolbar_icon_video_rom13_5 = 2114454706;
    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 2114454707;
    /**
     * After the vtoolbar run ends at 2114454707, two values are skipped. The four os_no_net names
     * are then consecutive, 2114454710 to 2114454713.
     */
    public static final int os_no_net_logo = 2114454710;
    public static final int os_no_net_logo_night = 2114454711;
    public static final int os_no_net_logo_video_night = 2114454712;
    public static final int os_no_net_video_logo = 2114454713;
    /**
     * Three names hold 2114454718 to 2114454720, after 2114454714 to 2114454717 are skipped.
     */
    public static final int play_controls_pause = 2114454718;
    public static final int play_controls_play = 2114454719;
    public static final int player_volume_mute_linear = 2114454720;
    /**
     * The five pure_ names fill 2114454729 to 2114454733 with no gap, after 2114454721 to
     * 2114454728 are skipped.
     */
    public static final int pure_player_control_view_seekbar = 2114454729;
    public static final int pure_player_control_view_seekbar_release = 2114454730;
    public static final int pure_seek_bar_thumb_shape = 2114454731;
    public static final int pure_seek_bar_thumb_shape_drag = 2114454732;
    public static final int pure_seek_bar_thumb_shape_small = 2114454733;
    /**
     * The two shape_ names sit at 2114454827 and 2114454828, 94 above the last pure_ value.
     */
    public static final int shape_accusation_dialog_bg_night_os20_browser = 2114454827;
    public static final int shape_accusation_dialog_bg_os20_browser = 2114454828;
    /**
     * 2114454933 stands alone, 105 above the shape_ pair and 12 below the next name.
     */
    public static final int test_custom_background = 2114454933;
    /**
     * The titlebar_, toast_ and tooltip_ names fill 2114454945 to 2114454948 without a gap.
     */
    public static final int titlebar_back = 2114454945;
    public static final int toast_background = 2114454946;
    public static final int tooltip_frame_dark = 2114454947;
    public static final int tooltip_frame_light = 2114454948;
    /**
     * The two ugc_ names sit at 2114454952 and 2114454953, three above the tooltip_ pair.
     */
    public static final int ugc_accusation_bg = 2114454952;
    public static final int ugc_upgrade_loading_view = 2114454953;
    /**
     * The last run jumps 268, from 2114454953 to 2114455221. It then fills 15 consecutive values
     * up to 2114455235, the largest in the class.
     */
    public static final int vv_base_accusation_toast_go = 2114455221;
    public static final int vv_base_circle_loading_dialog_bg = 2114455222;
    public static final int vv_base_clickable_ripple = 2114455223;
    public static final int vv_base_grid_video_cover_gradient = 2114455224;
    public static final int vv_base_grid_video_cover_gradient_explore_channel = 2114455225;
    public static final int vv_base_grid_video_cover_no_corner = 2114455226;
    public static final int vv_base_lib_bg_round_white_selector = 2114455227;
    public static final int vv_base_normal_dialog_bg_browser = 2114455228;
    public static final int vv_base_normal_dialog_bg_browser_night = 2114455229;
    public static final int vv_base_online_video_comment_loading = 2114455230;
    public static final int vv_base_origin_no_data_dark = 2114455231;
    public static final int vv_base_origin_no_data_light = 2114455232;
    public static final int vv_base_shape_origin_error_retry_bg = 2114455233;
    public static final int vv_base_ugc_loading_icon_for_low = 2114455234;
    public static final int vv_base_video_dialog_confim_bg = 2114455235;
}
