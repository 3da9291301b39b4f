/*
 * Maps names to int ids through public static final fields of a final class that other code reads
 * directly by field name. Fields with an initializer are compile-time constants, so the compiler
 * copies their values into every class that reads them. Fields without one are blank finals that
 * get their values in the static block at the end, so callers read them at run time. The first
 * such read runs that block, while reading a constant field does not. Each blank final declared
 * above that block needs exactly one assignment inside it, or the class does not compile.
 */
package com.vivo.ad.adsdk;

/**
 * Holds only static fields, so there is no instance state. Field names are what callers compile
 * against, so renaming or removing a field breaks every caller that names it, whatever its value.
 */
public final class StringIds {

  /**
   * Constant field: a caller compiled against it holds 2114977794 itself, not a link to this line.
   * If this value is edited, classes built earlier keep the old number until they are recompiled.
   * Being a constant expression, it can also serve as a switch case label or an annotation value.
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
   * Blank final, given 2114977824 in the static block below. Because it is not a constant
   * expression, it cannot appear as a switch case label or an annotation value, unlike the
   * constant fields. Callers pick up a changed value without being recompiled.
   */
  public static final int ad_burden_feedback_dialog_choose_reason;
  public static final int ad_burden_feedback_dialog_limit;
  /**
   * The numbering runs through both kinds of field in declaration order. This constant,
   * 2114977826, sits between the blank finals ad_burden_feedback_dialog_limit (2114977825) and
   * ad_burden_feedback_dialog_maximum_input_100 (2114977827).
   */
  public static final int ad_burden_feedback_dialog_limit_default = 2114977826;
  public static final int ad_burden_feedback_dialog_maximum_input_100;
  public static final int ad_burden_feedback_dialog_maximum_input_30;
  public static final int ad_burden_feedback_dialog_submit_success;
  public static final int ad_dislike_reason_see_linkUrl;
  /**
   * The next value in this file after 2114977831 is 2114977834, so 2114977832 and 2114977833
   * belong to no field here. Code must not step from one id to another by adding one across such
   * gaps.
   */
  public static final int ad_small_video_replay = 2114977831;
  public static final int add_to_privacy_download_success = 2114977834;
  public static final int adsdk_appinfo_description = 2114977836;
  public static final int adsdk_appinfo_developer;
  public static final int adsdk_appinfo_version_code = 2114977838;
  public static final int adsdk_description;
  public static final int adsdk_hybrid_open_btn_text;
  public static final int adsdk_permissions;
  public static final int adsdk_privacy;
  public static final int adsdk_version_code;
  public static final int app_name = 2114977858;
  public static final int app_open_immediate;
  public static final int appbar_scrolling_view_behavior = 2114977861;
  /**
   * The six barrage_text fields take the consecutive values 2114977865 to 2114977870 in the static
   * block. Here the number order matches the suffix order 1 to 6.
   */
  public static final int barrage_text_1;
  public static final int barrage_text_2;
  public static final int barrage_text_3;
  public static final int barrage_text_4;
  public static final int barrage_text_5;
  public static final int barrage_text_6;
  public static final int bottom_sheet_behavior = 2114977891;
  public static final int bottomsheet_action_expand_halfway = 2114977892;
  /**
   * Field names here mix camelCase, as in byteShort and kiloShort, with the underscore style used
   * elsewhere. Callers must use each name exactly as declared.
   */
  public static final int byteShort = 2114977896;
  public static final int cancel = 2114977897;
  public static final int character_counter_content_description = 2114977934;
  public static final int character_counter_overflowed_content_description = 2114977935;
  public static final int character_counter_pattern = 2114977936;
  public static final int chip_text = 2114977938;
  public static final int clear_text_end_icon_content_description = 2114977943;
  public static final int close_current_ad = 2114977948;
  public static final int common_app_permission_text;
  public static final int common_appinfo_detail;
  public static final int common_privacy_policy_text;
  public static final int contact_method = 2114977973;
  public static final int contact_method_hint = 2114977974;
  public static final int deeplink_intercept_will_open = 2114977987;
  public static final int default_portrait_advert_title;
  public static final int default_portrait_advert_title_text;
  public static final int download = 2114978016;
  /**
   * The fourteen download_btn blank finals take 2114978017 through 2114978030. The constants on
   * either side are download at 2114978016 and download_safe_official_app_install at 2114978031,
   * so the range stays contiguous across the switch between constant and blank final.
   */
  public static final int download_btn_ad_install;
  public static final int download_btn_appointment_game;
  public static final int download_btn_download_fail;
  public static final int download_btn_download_fail_short;
  public static final int download_btn_immediately_appointment_game;
  public static final int download_btn_install;
  public static final int download_btn_installing;
  public static final int download_btn_open;
  public static final int download_btn_open_detail;
  public static final int download_btn_progressing;
  public static final int download_btn_reinstall;
  public static final int download_btn_reinstall_short;
  public static final int download_btn_resume;
  public static final int download_btn_resume2;
  public static final int download_safe_official_app_install = 2114978031;
  public static final int error_icon_content_description = 2114978037;
  public static final int exposed_dropdown_menu_content_description = 2114978038;
  public static final int fab_transformation_scrim_behavior = 2114978039;
  public static final int fab_transformation_sheet_behavior = 2114978040;
  public static final int feedback = 2114978041;
  public static final int feedback_ad_content = 2114978042;
  public static final int feedback_rubbish_content;
  public static final int feedback_specific_reasons = 2114978047;
  public static final int feedback_specific_reasons_hint = 2114978048;
  public static final int feedback_type = 2114978049;
  /**
   * Constants 2114978050 and 2114978051 are followed by blank finals at 2114978052 and 2114978053,
   * then the constant fileSizeSuffix at 2114978054. Whether a field is a constant or a blank final
   * does not depend on its number.
   */
  public static final int feeds_advertisement_app_download_count_one_hundred_million = 2114978050;
  public static final int feeds_advertisement_app_download_count_ten_thousand = 2114978051;
  public static final int feeds_incentive_dowload_install_detail_text;
  public static final int feeds_incentive_dowload_open_detail_text;
  public static final int fileSizeSuffix = 2114978054;
  public static final int game_appointment;
  public static final int game_cannot_open_app;
  public static final int gigaShort = 2114978074;
  public static final int gigabyteShort = 2114978075;
  public static final int hide_bottom_view_on_scroll_behavior = 2114978085;
  public static final int icon_content_description = 2114978093;
  public static final int incentive_award_hint;
  public static final int incentive_element_default = 2114978101;
  public static final int incentive_video_advertising_free = 2114978102;
  /**
   * A blank final given 2114978103, placed between the constants incentive_video_advertising_free
   * (2114978102) and incentive_video_click_guide_text (2114978104).
   */
  public static final int incentive_video_app_download_counts;
  public static final int incentive_video_click_guide_text = 2114978104;
  public static final int incentive_video_complete_award;
  public static final int incentive_video_traffic_toast;
  public static final int item_view_role_description = 2114978122;
  public static final int kiloShort = 2114978123;
  public static final int kilobyteShort = 2114978124;
  public static final int label = 2114978182;
  /**
   * The fifteen m3_ constants run consecutively from 2114978208 to 2114978222. None of them sits
   * in the static block, so all are inlined into callers.
   */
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
  public static final int megaShort = 2114978243;
  public static final int megabyteShort = 2114978244;
  public static final int million = 2114978255;
  /**
   * The thirty-six mtrl_ constants occupy 2114978272 through 2114978307 with no gaps, in
   * declaration order.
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
  public static final int mtrl_timepicker_confirm = 2114978307;
  /**
   * A blank final at 2114978314. It comes directly before the constant news_comment_dialog_submit
   * at 2114978315.
   */
  public static final int news_adv_lable;
  public static final int news_comment_dialog_submit = 2114978315;
  public static final int news_dislike_button_text_default = 2114978316;
  public static final int news_dislike_button_text_submit = 2114978317;
  public static final int news_dislike_dialog_accuse_btn = 2114978318;
  public static final int news_dislike_done_tips = 2114978319;
  public static final int news_dislike_hint_text_default = 2114978320;
  public static final int news_dislike_hint_text_selected = 2114978321;
  /**
   * Names are kept as spelled (eclapse), since callers bind to the exact field names. The four
   * suffixes d, h, m and s map to 2114978322 through 2114978325.
   */
  public static final int news_eclapse_time_d = 2114978322;
  public static final int news_eclapse_time_h = 2114978323;
  public static final int news_eclapse_time_m = 2114978324;
  public static final int news_eclapse_time_s = 2114978325;
  /**
   * A blank final at 2114978338. The numbers jump here from 2114978325, leaving values with no
   * field in this file.
   */
  public static final int not_interested;
  public static final int novel_ad_button_new_progress_download;
  public static final int novel_ad_dislike_reason_see_linkUrl = 2114978345;
  public static final int novel_ad_element_install_text;
  public static final int novel_incentive_experience_tip = 2114978494;
  public static final int only_choose_one = 2114978630;
  /**
   * The torviria fields run consecutively from 2114978636 to 2114978656, twenty-one values for
   * twenty-one fields. Their position in the file follows their numbers, not the alphabetical
   * order of their names.
   */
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
  /**
   * 2114978657 is skipped between the last torviria field and this one.
   */
  public static final int password_toggle_content_description = 2114978658;
  public static final int path_password_eye = 2114978660;
  public static final int path_password_eye_mask_strike_through = 2114978661;
  public static final int path_password_eye_mask_visible = 2114978662;
  public static final int path_password_strike_through = 2114978663;
  public static final int permision_confirm_yes = 2114978664;
  public static final int permision_dialog_title = 2114978665;
  public static final int petaShort = 2114978671;
  public static final int petabyteShort = 2114978672;
  public static final int reduce_this_category = 2114978781;
  public static final int reduce_this_type_content;
  public static final int search_menu_title = 2114978800;
  public static final int show_iqoo_dialog_title = 2114978816;
  public static final int status_bar_notification_info_overflow = 2114978915;
  public static final int submit = 2114978920;
  public static final int talk_back_button = 2114978930;
  public static final int talkback_ad_close = 2114978931;
  public static final int talkback_ad_video_back_icon = 2114978932;
  public static final int talkback_change_fullscreen = 2114978933;
  public static final int talkback_close = 2114978935;
  public static final int talkback_enter_now = 2114978938;
  public static final int talkback_feed_back = 2114978940;
  public static final int talkback_feed_tab_select = 2114978941;
  public static final int talkback_lock_screen = 2114978943;
  /**
   * A blank final at 2114978947, followed by the constant talkback_pendant (2114978948) and the
   * blank final talkback_play (2114978949). Adjacent ids can belong to different kinds of field,
   * and that decides whether a caller reads them at run time.
   */
  public static final int talkback_pause;
  public static final int talkback_pendant = 2114978948;
  public static final int talkback_play;
  public static final int talkback_replay = 2114978951;
  public static final int talkback_return = 2114978952;
  public static final int talkback_share = 2114978953;
  public static final int teraShort = 2114978984;
  public static final int terabyteShort = 2114978985;
  public static final int thousand = 2114978986;
  public static final int toast_app_downloading = 2114978987;
  public static final int toast_app_recommend_downloading = 2114978989;
  public static final int toast_video_downloading = 2114978991;
  public static final int used_mobile_trips = 2114979002;
  public static final int values_xx = 2114979007;
  /**
   * In this run, blank finals (2114979010, 2114979013, 2114979014, 2114979022) alternate with
   * constants (2114979011, 2114979012, 2114979015 to 2114979019, 2114979021). 2114979020 has no
   * field.
   */
  public static final int video_error_text_unknown;
  public static final int video_history_watched = 2114979011;
  public static final int video_history_watched_finish = 2114979012;
  public static final int video_lock_string;
  public static final int video_mediadate_cancle_toast;
  public static final int video_mobilechange_contine = 2114979015;
  public static final int video_mobilechange_setting_checkbox = 2114979016;
  public static final int video_mobilechange_string = 2114979017;
  public static final int video_mobilechange_string_toast = 2114979018;
  public static final int video_replay = 2114979019;
  public static final int video_time = 2114979021;
  public static final int video_unlock_string;
  /**
   * The values follow the text sort of the names, not their numeric suffix. vui_icon_default_10 is
   * 2114979136, lower than vui_icon_default_2 at 2114979140, and suffixes 6 and 8 are not
   * declared. Computing an id from a suffix number would return the wrong field.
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
  /**
   * The last blank final, given 2114979146, the highest value in the file, by the final assignment
   * in the static block.
   */
  public static final int vulgar_or_fake_content;

  // Assigned at class initialization so these ids are not inlined as compile-time constants.
  static {
    // The assignments run once, in textual order, when the class is first initialized. No
    // assignment reads another field, so their order does not change any result. Leaving a blank
    // final unassigned or assigning it twice is a compile-time error.
    ad_burden_feedback_dialog_choose_reason = 2114977824;
    ad_burden_feedback_dialog_limit = 2114977825;
    ad_burden_feedback_dialog_maximum_input_100 = 2114977827;
    ad_burden_feedback_dialog_maximum_input_30 = 2114977828;
    ad_burden_feedback_dialog_submit_success = 2114977829;
    ad_dislike_reason_see_linkUrl = 2114977830;
    adsdk_appinfo_developer = 2114977837;
    adsdk_description = 2114977839;
    adsdk_hybrid_open_btn_text = 2114977840;
    adsdk_permissions = 2114977841;
    adsdk_privacy = 2114977842;
    adsdk_version_code = 2114977843;
    app_open_immediate = 2114977859;
    // These match the barrage_text declarations one to one. Adding a seventh field above also
    // needs its own line here.
    barrage_text_1 = 2114977865;
    barrage_text_2 = 2114977866;
    barrage_text_3 = 2114977867;
    barrage_text_4 = 2114977868;
    barrage_text_5 = 2114977869;
    barrage_text_6 = 2114977870;
    common_app_permission_text = 2114977965;
    common_appinfo_detail = 2114977966;
    common_privacy_policy_text = 2114977967;
    default_portrait_advert_title = 2114977988;
    default_portrait_advert_title_text = 2114977989;
    // The fourteen download_btn assignments, in the same order as their declarations, with
    // consecutive values.
    download_btn_ad_install = 2114978017;
    download_btn_appointment_game = 2114978018;
    download_btn_download_fail = 2114978019;
    download_btn_download_fail_short = 2114978020;
    download_btn_immediately_appointment_game = 2114978021;
    download_btn_install = 2114978022;
    download_btn_installing = 2114978023;
    download_btn_open = 2114978024;
    download_btn_open_detail = 2114978025;
    download_btn_progressing = 2114978026;
    download_btn_reinstall = 2114978027;
    download_btn_reinstall_short = 2114978028;
    download_btn_resume = 2114978029;
    download_btn_resume2 = 2114978030;
    feedback_rubbish_content = 2114978046;
    feeds_incentive_dowload_install_detail_text = 2114978052;
    feeds_incentive_dowload_open_detail_text = 2114978053;
    game_appointment = 2114978062;
    game_cannot_open_app = 2114978063;
    incentive_award_hint = 2114978098;
    incentive_video_app_download_counts = 2114978103;
    incentive_video_complete_award = 2114978105;
    incentive_video_traffic_toast = 2114978112;
    news_adv_lable = 2114978314;
    not_interested = 2114978338;
    novel_ad_button_new_progress_download = 2114978344;
    novel_ad_element_install_text = 2114978346;
    reduce_this_type_content = 2114978782;
    talkback_pause = 2114978947;
    talkback_play = 2114978949;
    video_error_text_unknown = 2114979010;
    video_lock_string = 2114979013;
    video_mediadate_cancle_toast = 2114979014;
    video_unlock_string = 2114979022;
    // Only fields assigned in this block get run-time values. Moving a field to an initializer on
    // its declaration turns it back into an inlined constant for callers compiled afterwards.
    vulgar_or_fake_content = 2114979146;
  }
}
