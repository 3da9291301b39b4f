/*
 * Holds a second flat table of named int constants, built the same way as LayoutIds. Most fields
 * carry their value inline and are copied by javac into reading classes as compile-time constants.
 * Six are blank finals that the static block at the end fills in; they are read from this class at
 * run time, which initializes it first. No field refers to another, and the values rise strictly
 * in declaration order from 2114977794 to 2114979152, a range that does not overlap the one used
 * in LayoutIds.
 */
package com.quadedor.vv.base;

/**
 * Final with only public static final int fields and no methods, so it cannot be subclassed and
 * all access is through the class name; the implicit constructor yields an object with no state.
 */
public final class StringIds {
    /**
     * Inline literals like this one are constant variables, so callers hold a copy of the number
     * and only see a change after recompiling. Every value here is positive and below
     * Integer.MAX_VALUE, 2147483647, so each fits an int literal without overflow; the largest,
     * 2114979152, leaves a margin of about 32.5 million.
     */
    public static final int abc_action_bar_home_description = 2114977794;
    public static final int abc_action_bar_up_description = 2114977795;
    public static final int abc_action_menu_overflow_description = 2114977796;
    public static final int abc_action_mode_done = 2114977797;
    public static final int abc_activity_chooser_view_see_all = 2114977798;
    public static final int abc_activitychooserview_choose_application = 2114977799;
    public static final int abc_capital_off = 2114977800;
    public static final int abc_capital_on = 2114977801;
    public static final int abc_menu_alt_shortcut_label = 2114977802;
    public static final int abc_menu_ctrl_shortcut_label = 2114977803;
    public static final int abc_menu_delete_shortcut_label = 2114977804;
    public static final int abc_menu_enter_shortcut_label = 2114977805;
    public static final int abc_menu_function_shortcut_label = 2114977806;
    public static final int abc_menu_meta_shortcut_label = 2114977807;
    public static final int abc_menu_shift_shortcut_label = 2114977808;
    public static final int abc_menu_space_shortcut_label = 2114977809;
    public static final int abc_menu_sym_shortcut_label = 2114977810;
    public static final int abc_prepend_shortcut_label = 2114977811;
    public static final int abc_search_hint = 2114977812;
    public static final int abc_searchview_description_clear = 2114977813;
    public static final int abc_searchview_description_query = 2114977814;
    public static final int abc_searchview_description_search = 2114977815;
    public static final int abc_searchview_description_submit = 2114977816;
    public static final int abc_searchview_description_voice = 2114977817;
    public static final int abc_shareactionprovider_share_with = 2114977818;
    public static final int abc_shareactionprovider_share_with_application = 2114977819;
    public static final int abc_toolbar_collapse_description = 2114977820;
    /**
     * A gap opens here: 2114977820 above and 2114977858 on this line, so neighbouring names do not
     * imply neighbouring values.
     */
    public static final int app_name = 2114977858;
    public static final int appbar_scrolling_view_behavior = 2114977861;
    public static final int bottom_sheet_behavior = 2114977891;
    public static final int bottomsheet_action_expand_halfway = 2114977892;
    public static final int character_counter_content_description = 2114977934;
    public static final int character_counter_overflowed_content_description = 2114977935;
    public static final int character_counter_pattern = 2114977936;
    public static final int chip_text = 2114977938;
    public static final int clear_text_end_icon_content_description = 2114977943;
    /**
     * The values jump from 2114977943 to 2114978037 at this line.
     */
    public static final int error_icon_content_description = 2114978037;
    public static final int exposed_dropdown_menu_content_description = 2114978038;
    public static final int fab_transformation_scrim_behavior = 2114978039;
    public static final int fab_transformation_sheet_behavior = 2114978040;
    /**
     * Four consecutive values, 2114978057 to 2114978060, follow a gap after 2114978040.
     */
    public static final int format_time_days_before = 2114978057;
    public static final int format_time_hours_before = 2114978058;
    public static final int format_time_minutes_before = 2114978059;
    public static final int format_time_seconds_before = 2114978060;
    public static final int hide_bottom_view_on_scroll_behavior = 2114978085;
    public static final int icon_content_description = 2114978093;
    public static final int item_view_role_description = 2114978122;
    /**
     * From here the run climbs one at a time, 2114978125 through 2114978135, then skips 2114978136
     * and 2114978138 in the next two entries.
     */
    public static final int kxk_sdk_certificate_error = 2114978125;
    public static final int kxk_sdk_close_webpage = 2114978126;
    public static final int kxk_sdk_continue_webpage = 2114978127;
    public static final int kxk_sdk_date_days = 2114978128;
    public static final int kxk_sdk_date_hours = 2114978129;
    public static final int kxk_sdk_date_just = 2114978130;
    public static final int kxk_sdk_date_minutes = 2114978131;
    public static final int kxk_sdk_date_months = 2114978132;
    public static final int kxk_sdk_date_now = 2114978133;
    public static final int kxk_sdk_date_weeks = 2114978134;
    public static final int kxk_sdk_format_count_in_hundred_million = 2114978135;
    public static final int kxk_sdk_format_count_in_single = 2114978137;
    public static final int kxk_sdk_format_count_in_ten_thousand = 2114978139;
    public static final int kxk_sdk_format_count_in_ten_thousand_en = 2114978140;
    /**
     * 2114978141 is skipped before this entry.
     */
    public static final int kxk_sdk_format_h_m_s = 2114978142;
    public static final int kxk_sdk_format_m_s = 2114978143;
    public static final int kxk_sdk_format_s = 2114978144;
    public static final int kxk_sdk_jump_failed_tip = 2114978145;
    public static final int kxk_sdk_lib_cancel = 2114978146;
    public static final int kxk_sdk_lib_continue = 2114978147;
    public static final int kxk_sdk_lib_deep_link_action_ugc = 2114978148;
    public static final int kxk_sdk_lib_delete = 2114978149;
    public static final int kxk_sdk_lib_discuss_error = 2114978150;
    public static final int kxk_sdk_lib_exit = 2114978151;
    public static final int kxk_sdk_lib_network_error_big_hint = 2114978152;
    public static final int kxk_sdk_lib_network_error_small_hint = 2114978153;
    public static final int kxk_sdk_lib_no_data_error = 2114978154;
    public static final int kxk_sdk_lib_no_data_try_again = 2114978155;
    public static final int kxk_sdk_lib_try_again = 2114978156;
    /**
     * Blank final with no initializer, so it is not a compile-time constant: callers read it at
     * run time, after the static block has run, and it cannot be a switch case label or annotation
     * value. The static block gives it 2114978157, between the 2114978156 above and 2114978158
     * below.
     */
    public static final int kxk_sdk_load_more_footer_fail_more;
    public static final int kxk_sdk_load_more_footer_fail_more_horizontal = 2114978158;
    /**
     * Two more blank finals, set to 2114978159 and 2114978160, close the run up to the inline
     * 2114978161 below without a gap.
     */
    public static final int kxk_sdk_load_more_footer_fail_retry;
    public static final int kxk_sdk_load_more_footer_loading;
    public static final int kxk_sdk_load_more_no_more = 2114978161;
    public static final int kxk_sdk_network_location_permission_desc_main = 2114978162;
    public static final int kxk_sdk_network_location_permission_desc_sub = 2114978163;
    public static final int kxk_sdk_no_net_error_msg = 2114978164;
    public static final int kxk_sdk_online_lib_network_error = 2114978165;
    /**
     * Blank finals set to 2114978166 and 2114978167, so this stretch stays gap-free from
     * 2114978161 to 2114978168.
     */
    public static final int kxk_sdk_origin_net_error;
    public static final int kxk_sdk_origin_net_retry;
    public static final int kxk_sdk_origin_no_data = 2114978168;
    /**
     * The values skip 2114978169 through 2114978171 before this entry.
     */
    public static final int kxk_sdk_refresh_text = 2114978172;
    public static final int kxk_sdk_reminder_title = 2114978173;
    public static final int kxk_sdk_talk_back_back = 2114978174;
    /**
     * Blank final set to 2114978175 in the static block, between 2114978174 and 2114978176.
     */
    public static final int kxk_sdk_ugc_no_net_retry_btn_text;
    public static final int kxk_sdk_ugc_num_thousand = 2114978176;
    public static final int kxk_sdk_unknown_ssid = 2114978177;
    /**
     * The values jump from 2114978177 to 2114978223 here, and the next twenty entries then rise by
     * one each up to 2114978242.
     */
    public static final int material_clock_display_divider = 2114978223;
    public static final int material_clock_toggle_content_description = 2114978224;
    public static final int material_hour_selection = 2114978225;
    public static final int material_hour_suffix = 2114978226;
    public static final int material_minute_selection = 2114978227;
    public static final int material_minute_suffix = 2114978228;
    public static final int material_motion_easing_accelerated = 2114978229;
    public static final int material_motion_easing_decelerated = 2114978230;
    public static final int material_motion_easing_emphasized = 2114978231;
    public static final int material_motion_easing_linear = 2114978232;
    public static final int material_motion_easing_standard = 2114978233;
    public static final int material_slider_range_end = 2114978234;
    public static final int material_slider_range_start = 2114978235;
    public static final int material_timepicker_am = 2114978236;
    public static final int material_timepicker_clock_mode_description = 2114978237;
    public static final int material_timepicker_hour = 2114978238;
    public static final int material_timepicker_minute = 2114978239;
    public static final int material_timepicker_pm = 2114978240;
    public static final int material_timepicker_select_time = 2114978241;
    public static final int material_timepicker_text_input_mode_description = 2114978242;
    /**
     * Another gap, from 2114978242 to 2114978272, is followed by thirty-five consecutive values
     * ending at 2114978306.
     */
    public static final int mtrl_badge_numberless_content_description = 2114978272;
    public static final int mtrl_chip_close_icon_content_description = 2114978273;
    public static final int mtrl_exceed_max_badge_number_content_description = 2114978274;
    public static final int mtrl_exceed_max_badge_number_suffix = 2114978275;
    public static final int mtrl_picker_a11y_next_month = 2114978276;
    public static final int mtrl_picker_a11y_prev_month = 2114978277;
    public static final int mtrl_picker_announce_current_selection = 2114978278;
    public static final int mtrl_picker_cancel = 2114978279;
    public static final int mtrl_picker_confirm = 2114978280;
    public static final int mtrl_picker_date_header_selected = 2114978281;
    public static final int mtrl_picker_date_header_title = 2114978282;
    public static final int mtrl_picker_date_header_unselected = 2114978283;
    public static final int mtrl_picker_day_of_week_column_header = 2114978284;
    public static final int mtrl_picker_invalid_format = 2114978285;
    public static final int mtrl_picker_invalid_format_example = 2114978286;
    public static final int mtrl_picker_invalid_format_use = 2114978287;
    public static final int mtrl_picker_invalid_range = 2114978288;
    public static final int mtrl_picker_navigate_to_year_description = 2114978289;
    public static final int mtrl_picker_out_of_range = 2114978290;
    public static final int mtrl_picker_range_header_only_end_selected = 2114978291;
    public static final int mtrl_picker_range_header_only_start_selected = 2114978292;
    public static final int mtrl_picker_range_header_selected = 2114978293;
    public static final int mtrl_picker_range_header_title = 2114978294;
    public static final int mtrl_picker_range_header_unselected = 2114978295;
    public static final int mtrl_picker_save = 2114978296;
    public static final int mtrl_picker_text_input_date_hint = 2114978297;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2114978298;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2114978299;
    public static final int mtrl_picker_text_input_day_abbr = 2114978300;
    public static final int mtrl_picker_text_input_month_abbr = 2114978301;
    public static final int mtrl_picker_text_input_year_abbr = 2114978302;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2114978303;
    public static final int mtrl_picker_toggle_to_day_selection = 2114978304;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2114978305;
    public static final int mtrl_picker_toggle_to_year_selection = 2114978306;
    /**
     * This is the largest jump between adjacent fields, from 2114978306 to 2114978635.
     */
    public static final int operation_toast_v_count = 2114978635;
    /**
     * This name breaks alphabetical order against password_ on the next line, yet its value
     * 2114978643 still sits below 2114978658, so numeric order follows the listing, not the
     * spelling of names.
     */
    public static final int torviria_blank_button_roledescription = 2114978643;
    public static final int password_toggle_content_description = 2114978658;
    public static final int path_password_eye = 2114978660;
    public static final int path_password_eye_mask_strike_through = 2114978661;
    public static final int path_password_eye_mask_visible = 2114978662;
    public static final int path_password_strike_through = 2114978663;
    public static final int permission_confirm_text = 2114978666;
    /**
     * The values skip from 2114978666 to 2114978791 here and widen again to 2114978800 and
     * 2114978915 on the next two lines.
     */
    public static final int request_permission_common_storage = 2114978791;
    public static final int search_menu_title = 2114978800;
    public static final int status_bar_notification_info_overflow = 2114978915;
    public static final int ugc_accusation_user_can_not_say = 2114978993;
    public static final int ugc_accusation_view_detail = 2114978994;
    public static final int ugc_dialog_loading_text = 2114978995;
    /**
     * The last six fields use 2114979147 to 2114979152, after a jump from 2114978995.
     */
    public static final int vv_base_app_name_ivideo = 2114979147;
    public static final int vv_base_app_name_ugc = 2114979148;
    public static final int vv_base_btn_cancel = 2114979149;
    public static final int vv_base_btn_confirm = 2114979150;
    public static final int vv_base_comment_image_emoji = 2114979151;
    public static final int vv_base_comment_loading_text = 2114979152;

    static {
        // Runs once during class initialization and must definitely assign each of the six blank
        // finals exactly once, or the class does not compile. The assignments are independent
        // literals, listed in ascending value order, so their order has no effect.
        kxk_sdk_load_more_footer_fail_more = 2114978157;
        kxk_sdk_load_more_footer_fail_retry = 2114978159;
        kxk_sdk_load_more_footer_loading = 2114978160;
        kxk_sdk_origin_net_error = 2114978166;
        kxk_sdk_origin_net_retry = 2114978167;
        // Last assignment; after it no field in the class remains unset.
        kxk_sdk_ugc_no_net_retry_btn_text = 2114978175;
    }
}
