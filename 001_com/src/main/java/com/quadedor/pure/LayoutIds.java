package com.quadedor.pure;

/**
 * A collection of integer identities that identify layout resources
 *
 */
public final class LayoutIds
    {
      
        /** The resource identifier for layout name "abc_action_bar_title_item" */
        public static final int abc_action_bar_title_item = 2114781184;

        /** The resource identifier for layout name "abc_action_bar_up_container" */
        public static final int abc_action_bar_up_container = 2114781185;

        /** The resource identifier for layout name "abc_action_menu_item_layout" */
        public static final int abc_action_menu_item_layout = 2114781186;

        /** The resource identifier for layout name "abc_action_menu_layout" */
        public static final int abc_action_menu_layout = 2114781187;

        /** The resource identifier for layout name "abc_action_mode_bar" */
        public static final int abc_action_mode_bar = 2114781188;

        /** The resource identifier for layout name "abc_action_mode_close_item_material" */
        public static final int abc_action_mode_close_item_material = 2114781189;

        /** The resource identifier for layout name "abc_activity_chooser_view" */
        public static final int abc_activity_chooser_view = 2114781190;

        /** The resource identifier for layout name "abc_activity_chooser_view_list_item" */
        public static final int abc_activity_chooser_view_list_item = 2114781191;

        /** The resource identifier for layout name "abc_alert_dialog_button_bar_material" */
        public static final int abc_alert_dialog_button_bar_material = 2114781192;

        /** The resource identifier for layout name "abc_alert_dialog_material" */
        public static final int abc_alert_dialog_material = 2114781193;

        /** The resource identifier for layout name "abc_alert_dialog_title_material" */
        public static final int abc_alert_dialog_title_material = 2114781194;

        /** The resource identifier for layout name "abc_cascading_menu_item_layout" */
        public static final int abc_cascading_menu_item_layout = 2114781195;

        /** The resource identifier for layout name "abc_dialog_title_material" */
        public static final int abc_dialog_title_material = 2114781196;

        /** The resource identifier for layout name "abc_expanded_menu_layout" */
        public static final int abc_expanded_menu_layout = 2114781197;

        /** The resource identifier for layout name "abc_list_menu_item_checkbox" */
        public static final int abc_list_menu_item_checkbox = 2114781198;

        /** The resource identifier for layout name "abc_list_menu_item_icon" */
        public static final int abc_list_menu_item_icon = 2114781199;

        /** The resource identifier for layout name "abc_list_menu_item_layout" */
        public static final int abc_list_menu_item_layout = 2114781200;

        /** The resource identifier for layout name "abc_list_menu_item_radio" */
        public static final int abc_list_menu_item_radio = 2114781201;

        /** The resource identifier for layout name "abc_popup_menu_header_item_layout" */
        public static final int abc_popup_menu_header_item_layout = 2114781202;

        /** The resource identifier for layout name "abc_popup_menu_item_layout" */
        public static final int abc_popup_menu_item_layout = 2114781203;

        /** The resource identifier for layout name "abc_screen_content_include" */
        public static final int abc_screen_content_include = 2114781204;

        /** The resource identifier for layout name "abc_screen_simple" */
        public static final int abc_screen_simple = 2114781205;

        /** The resource identifier for layout name "abc_screen_simple_overlay_action_mode" */
        public static final int abc_screen_simple_overlay_action_mode = 2114781206;

        /** The resource identifier for layout name "abc_screen_toolbar" */
        public static final int abc_screen_toolbar = 2114781207;

        /** The resource identifier for layout name "abc_search_dropdown_item_icons_2line" */
        public static final int abc_search_dropdown_item_icons_2line = 2114781208;

        /** The resource identifier for layout name "abc_search_view" */
        public static final int abc_search_view = 2114781209;

        /** The resource identifier for layout name "abc_select_dialog_material" */
        public static final int abc_select_dialog_material = 2114781210;

        /** The resource identifier for layout name "abc_tooltip" */
        public static final int abc_tooltip = 2114781211;

        /** The resource identifier for layout name "accusation_toast" */
        public static final int accusation_toast = 2114781212;

        /** The resource identifier for layout name "base_title_content_layout" */
        public static final int base_title_content_layout = 2114781286;

        /** The resource identifier for layout name "common_permission_dialog_layout" */
        public static final int common_permission_dialog_layout = 2114781295;

        /** The resource identifier for layout name "custom_dialog" */
        public static final int custom_dialog = 2114781297;

        /** The resource identifier for layout name "debug_toast_layout" */
        public static final int debug_toast_layout = 2114781300;

        /** The resource identifier for layout name "default_playback_control_view" */
        public static final int default_playback_control_view = 2114781304;

        /** The resource identifier for layout name "design_bottom_navigation_item" */
        public static final int design_bottom_navigation_item = 2114781306;

        /** The resource identifier for layout name "design_bottom_sheet_dialog" */
        public static final int design_bottom_sheet_dialog = 2114781307;

        /** The resource identifier for layout name "design_layout_snackbar" */
        public static final int design_layout_snackbar = 2114781308;

        /** The resource identifier for layout name "design_layout_snackbar_include" */
        public static final int design_layout_snackbar_include = 2114781309;

        /** The resource identifier for layout name "design_layout_tab_icon" */
        public static final int design_layout_tab_icon = 2114781310;

        /** The resource identifier for layout name "design_layout_tab_text" */
        public static final int design_layout_tab_text = 2114781311;

        /** The resource identifier for layout name "design_menu_item_action_area" */
        public static final int design_menu_item_action_area = 2114781312;

        /** The resource identifier for layout name "design_navigation_item" */
        public static final int design_navigation_item = 2114781313;

        /** The resource identifier for layout name "design_navigation_item_header" */
        public static final int design_navigation_item_header = 2114781314;

        /** The resource identifier for layout name "design_navigation_item_separator" */
        public static final int design_navigation_item_separator = 2114781315;

        /** The resource identifier for layout name "design_navigation_item_subheader" */
        public static final int design_navigation_item_subheader = 2114781316;

        /** The resource identifier for layout name "design_navigation_menu" */
        public static final int design_navigation_menu = 2114781317;

        /** The resource identifier for layout name "design_navigation_menu_item" */
        public static final int design_navigation_menu_item = 2114781318;

        /** The resource identifier for layout name "design_text_input_end_icon" */
        public static final int design_text_input_end_icon = 2114781319;

        /** The resource identifier for layout name "design_text_input_start_icon" */
        public static final int design_text_input_start_icon = 2114781320;

        /** The resource identifier for layout name "dialog_circle_loading_layout" */
        public static final int dialog_circle_loading_layout = 2114781325;

        /** The resource identifier for layout name "fragment_empty_layout" */
        public static final int fragment_empty_layout = 2114781358;

        /** The resource identifier for layout name "kxk_sdk_common_custom_toast" */
        public static final int kxk_sdk_common_custom_toast = 2114781384;

        /** The resource identifier for layout name "kxk_sdk_default_error_page" */
        public static final int kxk_sdk_default_error_page = 2114781385;

        /** The resource identifier for layout name "kxk_sdk_default_title_bar" */
        public static final int kxk_sdk_default_title_bar = 2114781386;

        /** The resource identifier for layout name "kxk_sdk_dialog_loading" */
        public static final int kxk_sdk_dialog_loading = 2114781387;

        /** The resource identifier for layout name "kxk_sdk_dialog_network_permission" */
        public static final int kxk_sdk_dialog_network_permission = 2114781388;

        /** The resource identifier for layout name "kxk_sdk_un_support_item" */
        public static final int kxk_sdk_un_support_item = 2114781389;

        /** The resource identifier for layout name "layout_base_origin_net_error_view_dark" */
        public static final int layout_base_origin_net_error_view_dark = 2114781392;

        /** The resource identifier for layout name "layout_mini_origin_net_error_view_dark" */
        public static final int layout_mini_origin_net_error_view_dark = 2114781395;

        /** The resource identifier for layout name "layout_origin_net_error_view" */
        public static final int layout_origin_net_error_view = 2114781409;

        /** The resource identifier for layout name "lib_upgrade_dialog_loading" */
        public static final int lib_upgrade_dialog_loading = 2114781416;

        /** The resource identifier for layout name "material_chip_input_combo" */
        public static final int material_chip_input_combo = 2114781424;

        /** The resource identifier for layout name "material_clock_display" */
        public static final int material_clock_display = 2114781425;

        /** The resource identifier for layout name "material_clock_display_divider" */
        public static final int material_clock_display_divider = 2114781426;

        /** The resource identifier for layout name "material_clock_period_toggle" */
        public static final int material_clock_period_toggle = 2114781427;

        /** The resource identifier for layout name "material_clock_period_toggle_land" */
        public static final int material_clock_period_toggle_land = 2114781428;

        /** The resource identifier for layout name "material_clockface_textview" */
        public static final int material_clockface_textview = 2114781429;

        /** The resource identifier for layout name "material_clockface_view" */
        public static final int material_clockface_view = 2114781430;

        /** The resource identifier for layout name "material_radial_view_group" */
        public static final int material_radial_view_group = 2114781431;

        /** The resource identifier for layout name "material_textinput_timepicker" */
        public static final int material_textinput_timepicker = 2114781432;

        /** The resource identifier for layout name "material_time_chip" */
        public static final int material_time_chip = 2114781433;

        /** The resource identifier for layout name "material_time_input" */
        public static final int material_time_input = 2114781434;

        /** The resource identifier for layout name "material_timepicker" */
        public static final int material_timepicker = 2114781435;

        /** The resource identifier for layout name "material_timepicker_dialog" */
        public static final int material_timepicker_dialog = 2114781436;

        /** The resource identifier for layout name "material_timepicker_textinput_display" */
        public static final int material_timepicker_textinput_display = 2114781437;

        /** The resource identifier for layout name "mini_ugc_layout_small_no_data_refresh_view" */
        public static final int mini_ugc_layout_small_no_data_refresh_view = 2114781438;

        /** The resource identifier for layout name "mtrl_alert_dialog" */
        public static final int mtrl_alert_dialog = 2114781481;

        /** The resource identifier for layout name "mtrl_alert_dialog_actions" */
        public static final int mtrl_alert_dialog_actions = 2114781482;

        /** The resource identifier for layout name "mtrl_alert_dialog_title" */
        public static final int mtrl_alert_dialog_title = 2114781483;

        /** The resource identifier for layout name "mtrl_alert_select_dialog_item" */
        public static final int mtrl_alert_select_dialog_item = 2114781484;

        /** The resource identifier for layout name "mtrl_alert_select_dialog_multichoice" */
        public static final int mtrl_alert_select_dialog_multichoice = 2114781485;

        /** The resource identifier for layout name "mtrl_alert_select_dialog_singlechoice" */
        public static final int mtrl_alert_select_dialog_singlechoice = 2114781486;

        /** The resource identifier for layout name "mtrl_calendar_day" */
        public static final int mtrl_calendar_day = 2114781488;

        /** The resource identifier for layout name "mtrl_calendar_day_of_week" */
        public static final int mtrl_calendar_day_of_week = 2114781489;

        /** The resource identifier for layout name "mtrl_calendar_days_of_week" */
        public static final int mtrl_calendar_days_of_week = 2114781490;

        /** The resource identifier for layout name "mtrl_calendar_horizontal" */
        public static final int mtrl_calendar_horizontal = 2114781491;

        /** The resource identifier for layout name "mtrl_calendar_month" */
        public static final int mtrl_calendar_month = 2114781492;

        /** The resource identifier for layout name "mtrl_calendar_month_labeled" */
        public static final int mtrl_calendar_month_labeled = 2114781493;

        /** The resource identifier for layout name "mtrl_calendar_month_navigation" */
        public static final int mtrl_calendar_month_navigation = 2114781494;

        /** The resource identifier for layout name "mtrl_calendar_months" */
        public static final int mtrl_calendar_months = 2114781495;

        /** The resource identifier for layout name "mtrl_calendar_vertical" */
        public static final int mtrl_calendar_vertical = 2114781496;

        /** The resource identifier for layout name "mtrl_calendar_year" */
        public static final int mtrl_calendar_year = 2114781497;

        /** The resource identifier for layout name "mtrl_layout_snackbar" */
        public static final int mtrl_layout_snackbar = 2114781498;

        /** The resource identifier for layout name "mtrl_layout_snackbar_include" */
        public static final int mtrl_layout_snackbar_include = 2114781499;

        /** The resource identifier for layout name "mtrl_navigation_rail_item" */
        public static final int mtrl_navigation_rail_item = 2114781500;

        /** The resource identifier for layout name "mtrl_picker_actions" */
        public static final int mtrl_picker_actions = 2114781501;

        /** The resource identifier for layout name "mtrl_picker_dialog" */
        public static final int mtrl_picker_dialog = 2114781502;

        /** The resource identifier for layout name "mtrl_picker_fullscreen" */
        public static final int mtrl_picker_fullscreen = 2114781503;

        /** The resource identifier for layout name "mtrl_picker_header_dialog" */
        public static final int mtrl_picker_header_dialog = 2114781504;

        /** The resource identifier for layout name "mtrl_picker_header_fullscreen" */
        public static final int mtrl_picker_header_fullscreen = 2114781505;

        /** The resource identifier for layout name "mtrl_picker_header_selection_text" */
        public static final int mtrl_picker_header_selection_text = 2114781506;

        /** The resource identifier for layout name "mtrl_picker_header_title_text" */
        public static final int mtrl_picker_header_title_text = 2114781507;

        /** The resource identifier for layout name "mtrl_picker_header_toggle" */
        public static final int mtrl_picker_header_toggle = 2114781508;

        /** The resource identifier for layout name "mtrl_picker_text_input_date" */
        public static final int mtrl_picker_text_input_date = 2114781509;

        /** The resource identifier for layout name "mtrl_picker_text_input_date_range" */
        public static final int mtrl_picker_text_input_date_range = 2114781510;

        /** The resource identifier for layout name "notification_action" */
        public static final int notification_action = 2114781511;

        /** The resource identifier for layout name "notification_action_tombstone" */
        public static final int notification_action_tombstone = 2114781512;

        /** The resource identifier for layout name "notification_media_action" */
        public static final int notification_media_action = 2114781513;

        /** The resource identifier for layout name "notification_media_cancel_action" */
        public static final int notification_media_cancel_action = 2114781514;

        /** The resource identifier for layout name "notification_template_big_media" */
        public static final int notification_template_big_media = 2114781515;

        /** The resource identifier for layout name "notification_template_big_media_custom" */
        public static final int notification_template_big_media_custom = 2114781516;

        /** The resource identifier for layout name "notification_template_big_media_narrow" */
        public static final int notification_template_big_media_narrow = 2114781517;

        /** The resource identifier for layout name "notification_template_big_media_narrow_custom" */
        public static final int notification_template_big_media_narrow_custom = 2114781518;

        /** The resource identifier for layout name "notification_template_custom_big" */
        public static final int notification_template_custom_big = 2114781519;

        /** The resource identifier for layout name "notification_template_icon_group" */
        public static final int notification_template_icon_group = 2114781520;

        /** The resource identifier for layout name "notification_template_lines_media" */
        public static final int notification_template_lines_media = 2114781521;

        /** The resource identifier for layout name "notification_template_media" */
        public static final int notification_template_media = 2114781522;

        /** The resource identifier for layout name "notification_template_media_custom" */
        public static final int notification_template_media_custom = 2114781523;

        /** The resource identifier for layout name "notification_template_part_chronometer" */
        public static final int notification_template_part_chronometer = 2114781524;

        /** The resource identifier for layout name "notification_template_part_time" */
        public static final int notification_template_part_time = 2114781525;

        /** The resource identifier for layout name "operation_toast_ui" */
        public static final int operation_toast_ui = 2114781621;

        /** The resource identifier for layout name "torviria_dialog_list_item_multichoice_rom13_5" */
        public static final int torviria_dialog_list_item_multichoice_rom13_5 = 2114781625;

        /** The resource identifier for layout name "torviria_dialog_list_item_multiline_rom13_5" */
        public static final int torviria_dialog_list_item_multiline_rom13_5 = 2114781626;

        /** The resource identifier for layout name "torviria_dialog_list_item_singlechoice_rom13_5" */
        public static final int torviria_dialog_list_item_singlechoice_rom13_5 = 2114781628;

        /** The resource identifier for layout name "torviria_dialog_list_item_singleline_rom13_5" */
        public static final int torviria_dialog_list_item_singleline_rom13_5 = 2114781629;

        /** The resource identifier for layout name "torviria_dialog_list_view_rom13_5" */
        public static final int torviria_dialog_list_view_rom13_5 = 2114781630;

        /** The resource identifier for layout name "torviria_dialog_rom13_5" */
        public static final int torviria_dialog_rom13_5 = 2114781631;

        /** The resource identifier for layout name "torviria_dialog_title_view_rom12_0" */
        public static final int torviria_dialog_title_view_rom12_0 = 2114781632;

        /** The resource identifier for layout name "torviria_dialog_vigour_checkbox_message" */
        public static final int torviria_dialog_vigour_checkbox_message = 2114781633;

        /** The resource identifier for layout name "torviria_dialog_vigour_description_message" */
        public static final int torviria_dialog_vigour_description_message = 2114781634;

        /** The resource identifier for layout name "torviria_dialog_vigour_icon_layout" */
        public static final int torviria_dialog_vigour_icon_layout = 2114781635;

        /** The resource identifier for layout name "torviria_dialog_vigour_loading_layout" */
        public static final int torviria_dialog_vigour_loading_layout = 2114781636;

        /** The resource identifier for layout name "torviria_dialog_vigour_message_custom" */
        public static final int torviria_dialog_vigour_message_custom = 2114781637;

        /** The resource identifier for layout name "torviria_dialog_vigour_message_first" */
        public static final int torviria_dialog_vigour_message_first = 2114781638;

        /** The resource identifier for layout name "torviria_dialog_vigour_message_second" */
        public static final int torviria_dialog_vigour_message_second = 2114781639;

        /** The resource identifier for layout name "torviria_dialog_vigour_progress_layout" */
        public static final int torviria_dialog_vigour_progress_layout = 2114781640;

        /** The resource identifier for layout name "torviria_dialog_vigour_transport_message" */
        public static final int torviria_dialog_vigour_transport_message = 2114781641;

        /** The resource identifier for layout name "torviria_dialog_vigour_view_rom13_5" */
        public static final int torviria_dialog_vigour_view_rom13_5 = 2114781642;

        /** The resource identifier for layout name "pure_seekbar_layout" */
        public static final int pure_seekbar_layout;

        /** The resource identifier for layout name "select_dialog_item_material" */
        public static final int select_dialog_item_material = 2114781691;

        /** The resource identifier for layout name "select_dialog_multichoice_material" */
        public static final int select_dialog_multichoice_material = 2114781692;

        /** The resource identifier for layout name "select_dialog_singlechoice_material" */
        public static final int select_dialog_singlechoice_material = 2114781693;

        /** The resource identifier for layout name "simple_player_view" */
        public static final int simple_player_view = 2114781698;

        /** The resource identifier for layout name "support_simple_spinner_dropdown_item" */
        public static final int support_simple_spinner_dropdown_item = 2114781729;

        /** The resource identifier for layout name "test_action_chip" */
        public static final int test_action_chip = 2114781738;

        /** The resource identifier for layout name "test_chip_zero_corner_radius" */
        public static final int test_chip_zero_corner_radius = 2114781739;

        /** The resource identifier for layout name "test_design_checkbox" */
        public static final int test_design_checkbox = 2114781740;

        /** The resource identifier for layout name "test_design_radiobutton" */
        public static final int test_design_radiobutton = 2114781741;

        /** The resource identifier for layout name "test_navigation_bar_item_layout" */
        public static final int test_navigation_bar_item_layout = 2114781743;

        /** The resource identifier for layout name "test_reflow_chipgroup" */
        public static final int test_reflow_chipgroup = 2114781744;

        /** The resource identifier for layout name "test_toolbar" */
        public static final int test_toolbar = 2114781745;

        /** The resource identifier for layout name "test_toolbar_custom_background" */
        public static final int test_toolbar_custom_background = 2114781746;

        /** The resource identifier for layout name "test_toolbar_elevation" */
        public static final int test_toolbar_elevation = 2114781747;

        /** The resource identifier for layout name "test_toolbar_surface" */
        public static final int test_toolbar_surface = 2114781748;

        /** The resource identifier for layout name "text_view_with_line_height_from_appearance" */
        public static final int text_view_with_line_height_from_appearance = 2114781749;

        /** The resource identifier for layout name "text_view_with_line_height_from_layout" */
        public static final int text_view_with_line_height_from_layout = 2114781750;

        /** The resource identifier for layout name "text_view_with_line_height_from_style" */
        public static final int text_view_with_line_height_from_style = 2114781751;

        /** The resource identifier for layout name "text_view_with_theme_line_height" */
        public static final int text_view_with_theme_line_height = 2114781752;

        /** The resource identifier for layout name "text_view_without_line_height" */
        public static final int text_view_without_line_height = 2114781753;

        /** The resource identifier for layout name "ugc_layout_small_no_data_view" */
        public static final int ugc_layout_small_no_data_view = 2114781758;

        /** The resource identifier for layout name "vigour_default_blank_layout" */
        public static final int vigour_default_blank_layout = 2114781761;

        /** The resource identifier for layout name "vv_base_bottom_popup_view" */
        public static final int vv_base_bottom_popup_view = 2114781776;

        /** The resource identifier for layout name "vv_base_certificate_normal_dialog" */
        public static final int vv_base_certificate_normal_dialog = 2114781777;

        /** The resource identifier for layout name "vv_base_drag_video_cover_layout" */
        public static final int vv_base_drag_video_cover_layout = 2114781778;

        /** The resource identifier for layout name "vv_base_drag_video_detail_layout" */
        public static final int vv_base_drag_video_detail_layout = 2114781779;

        /** The resource identifier for layout name "vv_base_lib_activity_base" */
        public static final int vv_base_lib_activity_base = 2114781780;

        /** The resource identifier for layout name "vv_base_lib_fragment_base" */
        public static final int vv_base_lib_fragment_base = 2114781781;

        /** The resource identifier for layout name "vv_base_lib_loading_view_ugc" */
        public static final int vv_base_lib_loading_view_ugc = 2114781782;

        /** The resource identifier for layout name "vv_base_lib_net_error_page" */
        public static final int vv_base_lib_net_error_page = 2114781783;

        /** The resource identifier for layout name "vv_base_online_video_load_more_view" */
        public static final int vv_base_online_video_load_more_view = 2114781784;

        /** The resource identifier for layout name "vv_base_online_video_load_more_view_horizontal" */
        public static final int vv_base_online_video_load_more_view_horizontal = 2114781785;

        /** The resource identifier for layout name "vv_base_online_video_loading_view" */
        public static final int vv_base_online_video_loading_view = 2114781786;

        /** The resource identifier for layout name "vv_base_swipeback_layout_new" */
        public static final int vv_base_swipeback_layout_new = 2114781787;

        /** The resource identifier for layout name "vv_base_video_pink_style_dialog" */
        public static final int vv_base_video_pink_style_dialog = 2114781788;

        /** The resource identifier for layout name "vv_lib_progress_view" */
        public static final int vv_lib_progress_view = 2114781789;

        /** The resource identifier for layout name "vv_player_united_player_layout" */
        public static final int vv_player_united_player_layout = 2114781790;

      static {
        // Assigning this in a static block makes it not a compile-time constant, so code that uses
        // it reads the field at run time instead of copying the value in.
        pure_seekbar_layout = 2114781669;
      }
    }
