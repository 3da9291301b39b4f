/*
 * Holds a flat table of named int constants, one public static final field per entry, with no
 * methods. Most fields get their number inline as compile-time constants, while sixteen are
 * declared blank and receive their number in the static initializer at the end of the class. The
 * fields are only ever read, so the class keeps no mutable state and needs no call order beyond
 * normal class initialization.
 */
package com.vivo.vreader.common;

/**
 * Being final and holding only static fields, the class serves as a namespace, and its values are
 * plain ints that can be compared with ==.
 */
public final class StringRes {
    /**
     * A field given its value inline like this is a compile-time constant, so javac copies the
     * number into every class that reads it; a changed number here reaches those classes only
     * after they are recompiled as well.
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
    public static final int app_name = 2114977858;
    public static final int appbar_scrolling_view_behavior = 2114977861;
    public static final int bottom_sheet_behavior = 2114977891;
    public static final int bottomsheet_action_expand_halfway = 2114977892;
    /**
     * byteShort is a blank final assigned in the static block, so it is not a compile-time
     * constant: other classes load its value at run time rather than inlining it, and unlike the
     * inline fields it cannot serve as a switch case label.
     */
    public static final int byteShort;
    /**
     * In declaration order the numbers rise and no two fields share one, counting the blank finals
     * at the values the static block gives them, so each name maps to its own number; a new entry
     * should keep that distinct.
     */
    public static final int character_counter_content_description = 2114977934;
    public static final int character_counter_overflowed_content_description = 2114977935;
    public static final int character_counter_pattern = 2114977936;
    public static final int chip_text = 2114977938;
    public static final int clear_text_end_icon_content_description = 2114977943;
    public static final int common_app_permission_text = 2114977965;
    public static final int common_appinfo_detail = 2114977966;
    public static final int common_privacy_policy_text = 2114977967;
    public static final int error_icon_content_description = 2114978037;
    public static final int exposed_dropdown_menu_content_description = 2114978038;
    public static final int fab_transformation_scrim_behavior = 2114978039;
    public static final int fab_transformation_sheet_behavior = 2114978040;
    /**
     * Another blank final whose number sits in the static block; every blank final must be
     * assigned exactly once there, or the class does not compile.
     */
    public static final int fileSizeSuffix;
    public static final int gigaShort;
    public static final int gigabyteShort;
    public static final int hide_bottom_view_on_scroll_behavior = 2114978085;
    public static final int icon_content_description = 2114978093;
    public static final int item_view_role_description = 2114978122;
    public static final int kiloShort;
    public static final int kilobyteShort;
    public static final int label = 2114978182;
    public static final int m3_ref_typeface_brand_medium = 2114978208;
    public static final int m3_ref_typeface_brand_regular = 2114978209;
    public static final int m3_ref_typeface_plain_medium = 2114978210;
    public static final int m3_ref_typeface_plain_regular = 2114978211;
    public static final int m3_sys_motion_easing_emphasized = 2114978212;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2114978213;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2114978214;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2114978215;
    public static final int m3_sys_motion_easing_legacy = 2114978216;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2114978217;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2114978218;
    public static final int m3_sys_motion_easing_linear = 2114978219;
    public static final int m3_sys_motion_easing_standard = 2114978220;
    public static final int m3_sys_motion_easing_standard_accelerate = 2114978221;
    public static final int m3_sys_motion_easing_standard_decelerate = 2114978222;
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
    public static final int megaShort;
    public static final int megabyteShort;
    public static final int million = 2114978255;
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
    public static final int mtrl_timepicker_confirm = 2114978307;
    /**
     * The three news_eclapse_time fields are blank finals that receive consecutive numbers in the
     * static block, in the order h, m, s.
     */
    public static final int news_eclapse_time_h;
    public static final int news_eclapse_time_m;
    public static final int news_eclapse_time_s;
    public static final int torviria_accessibility_button_name = 2114978636;
    public static final int torviria_accessibility_download_complete = 2114978637;
    public static final int torviria_accessibility_download_state = 2114978638;
    public static final int torviria_accessibility_downloading = 2114978639;
    public static final int torviria_accessibility_selection_select_state = 2114978640;
    public static final int torviria_accessibility_selection_unselect = 2114978641;
    public static final int torviria_accessibility_selection_unselect_state = 2114978642;
    public static final int torviria_blank_button_roledescription = 2114978643;
    public static final int torviria_sheet_behaviors_rom14_0 = 2114978644;
    public static final int torviria_sheet_button_roledescription_rom14_0 = 2114978645;
    public static final int torviria_sheet_collapse_state_rom14_0 = 2114978646;
    public static final int torviria_sheet_drag_view_roledescription_rom14_0 = 2114978647;
    public static final int torviria_sheet_expand_state_rom14_0 = 2114978648;
    public static final int torviria_sheet_half_expand_state_rom14_0 = 2114978649;
    public static final int torviria_sheet_scroll_down_rom14_0 = 2114978650;
    public static final int torviria_sheet_scroll_rom14_0 = 2114978651;
    public static final int torviria_sheet_scroll_up_rom14_0 = 2114978652;
    public static final int torviria_sheet_state_changed_rom14_0 = 2114978653;
    public static final int torviria_vtablayout_item_unselect = 2114978654;
    public static final int torviria_vtipspopupwindow_dismiss_action_rom14_0 = 2114978655;
    public static final int torviria_vtoolbar_accessibility_back_rom14_0 = 2114978656;
    public static final int password_toggle_content_description = 2114978658;
    public static final int path_password_eye = 2114978660;
    public static final int path_password_eye_mask_strike_through = 2114978661;
    public static final int path_password_eye_mask_visible = 2114978662;
    public static final int path_password_strike_through = 2114978663;
    public static final int petaShort;
    public static final int petabyteShort;
    public static final int search_menu_title = 2114978800;
    public static final int show_iqoo_dialog_title = 2114978816;
    public static final int status_bar_notification_info_overflow = 2114978915;
    public static final int talk_back_button = 2114978930;
    /**
     * Its value comes from the static block, which the JVM runs once, on first use of StringRes,
     * before any read of this field returns.
     */
    public static final int talkback_feed_tab_select;
    public static final int teraShort;
    public static final int terabyteShort;
    public static final int thousand = 2114978986;
    public static final int values_xx = 2114979007;
    public static final int video_history_watched = 2114979011;
    public static final int video_history_watched_finish = 2114979012;
    /**
     * These numbers follow the string order of the suffix, so vui_icon_default_10 holds a smaller
     * number than vui_icon_default_2.
     */
    public static final int vui_icon_default_1 = 2114979135;
    public static final int vui_icon_default_10 = 2114979136;
    public static final int vui_icon_default_11 = 2114979137;
    public static final int vui_icon_default_12 = 2114979138;
    public static final int vui_icon_default_13 = 2114979139;
    public static final int vui_icon_default_2 = 2114979140;
    public static final int vui_icon_default_3 = 2114979141;
    public static final int vui_icon_default_4 = 2114979142;
    public static final int vui_icon_default_5 = 2114979143;
    public static final int vui_icon_default_7 = 2114979144;
    public static final int vui_icon_default_9 = 2114979145;

    static {
        // Runs once at class initialization and gives each of the sixteen blank finals its only
        // value; no line reads another field, so the order of these assignments has no effect.
        byteShort = 2114977896;
        fileSizeSuffix = 2114978054;
        gigaShort = 2114978074;
        gigabyteShort = 2114978075;
        kiloShort = 2114978123;
        kilobyteShort = 2114978124;
        megaShort = 2114978243;
        megabyteShort = 2114978244;
        news_eclapse_time_h = 2114978323;
        news_eclapse_time_m = 2114978324;
        news_eclapse_time_s = 2114978325;
        petaShort = 2114978671;
        petabyteShort = 2114978672;
        talkback_feed_tab_select = 2114978941;
        teraShort = 2114978984;
        terabyteShort = 2114978985;
    }
}
