/*
 * Holds layout resource ids as public static final int fields, one per name. Each value is a
 * compile-time constant, so any class using it gets a copy inlined at compile time and must be
 * recompiled to see a changed value. Values rise strictly from 2114781184 to 2114781775, so every
 * name has its own value. Many stretches step by one, with gaps between the groups. Like AnimRes,
 * these are plain ints, so nothing at compile time tells a layout id from an animation id.
 */
package com.vivo.vreader.common;

public final class LayoutRes {
    /**
     * The abc_ layouts run 2114781184 through 2114781211, twenty-eight names one apart.
     */
    public static final int abc_action_bar_title_item = 2114781184;

    public static final int abc_action_bar_up_container = 2114781185;

    public static final int abc_action_menu_item_layout = 2114781186;

    public static final int abc_action_menu_layout = 2114781187;

    public static final int abc_action_mode_bar = 2114781188;

    public static final int abc_action_mode_close_item_material = 2114781189;

    public static final int abc_activity_chooser_view = 2114781190;

    public static final int abc_activity_chooser_view_list_item = 2114781191;

    public static final int abc_alert_dialog_button_bar_material = 2114781192;

    public static final int abc_alert_dialog_material = 2114781193;

    public static final int abc_alert_dialog_title_material = 2114781194;

    public static final int abc_cascading_menu_item_layout = 2114781195;

    public static final int abc_dialog_title_material = 2114781196;

    public static final int abc_expanded_menu_layout = 2114781197;

    public static final int abc_list_menu_item_checkbox = 2114781198;

    public static final int abc_list_menu_item_icon = 2114781199;

    public static final int abc_list_menu_item_layout = 2114781200;

    public static final int abc_list_menu_item_radio = 2114781201;

    public static final int abc_popup_menu_header_item_layout = 2114781202;

    public static final int abc_popup_menu_item_layout = 2114781203;

    public static final int abc_screen_content_include = 2114781204;

    public static final int abc_screen_simple = 2114781205;

    public static final int abc_screen_simple_overlay_action_mode = 2114781206;

    public static final int abc_screen_toolbar = 2114781207;

    public static final int abc_search_dropdown_item_icons_2line = 2114781208;

    public static final int abc_search_view = 2114781209;

    public static final int abc_select_dialog_material = 2114781210;

    public static final int abc_tooltip = 2114781211;

    /**
     * channel_item_root_view at 2114781290 and custom_dialog at 2114781297 stand alone, with gaps
     * on both sides.
     */
    public static final int channel_item_root_view = 2114781290;

    public static final int custom_dialog = 2114781297;

    /**
     * Fifteen design_ layouts fill 2114781306 to 2114781320 without gaps.
     */
    public static final int design_bottom_navigation_item = 2114781306;

    public static final int design_bottom_sheet_dialog = 2114781307;

    public static final int design_layout_snackbar = 2114781308;

    public static final int design_layout_snackbar_include = 2114781309;

    public static final int design_layout_tab_icon = 2114781310;

    public static final int design_layout_tab_text = 2114781311;

    public static final int design_menu_item_action_area = 2114781312;

    public static final int design_navigation_item = 2114781313;

    public static final int design_navigation_item_header = 2114781314;

    public static final int design_navigation_item_separator = 2114781315;

    public static final int design_navigation_item_subheader = 2114781316;

    public static final int design_navigation_menu = 2114781317;

    public static final int design_navigation_menu_item = 2114781318;

    public static final int design_text_input_end_icon = 2114781319;

    public static final int design_text_input_start_icon = 2114781320;

    /**
     * The m3_ and material_ names together run 2114781420 through 2114781437, eighteen consecutive
     * values.
     */
    public static final int m3_alert_dialog = 2114781420;

    public static final int m3_alert_dialog_actions = 2114781421;

    public static final int m3_alert_dialog_title = 2114781422;

    public static final int m3_auto_complete_simple_item = 2114781423;

    public static final int material_chip_input_combo = 2114781424;

    public static final int material_clock_display = 2114781425;

    public static final int material_clock_display_divider = 2114781426;

    public static final int material_clock_period_toggle = 2114781427;

    public static final int material_clock_period_toggle_land = 2114781428;

    public static final int material_clockface_textview = 2114781429;

    public static final int material_clockface_view = 2114781430;

    public static final int material_radial_view_group = 2114781431;

    public static final int material_textinput_timepicker = 2114781432;

    public static final int material_time_chip = 2114781433;

    public static final int material_time_input = 2114781434;

    public static final int material_timepicker = 2114781435;

    public static final int material_timepicker_dialog = 2114781436;

    public static final int material_timepicker_textinput_display = 2114781437;

    /**
     * The mtrl_ layouts span 2114781481 to 2114781510, thirty names one apart.
     */
    public static final int mtrl_alert_dialog = 2114781481;

    public static final int mtrl_alert_dialog_actions = 2114781482;

    public static final int mtrl_alert_dialog_title = 2114781483;

    public static final int mtrl_alert_select_dialog_item = 2114781484;

    public static final int mtrl_alert_select_dialog_multichoice = 2114781485;

    public static final int mtrl_alert_select_dialog_singlechoice = 2114781486;

    public static final int mtrl_auto_complete_simple_item = 2114781487;

    public static final int mtrl_calendar_day = 2114781488;

    public static final int mtrl_calendar_day_of_week = 2114781489;

    public static final int mtrl_calendar_days_of_week = 2114781490;

    public static final int mtrl_calendar_horizontal = 2114781491;

    public static final int mtrl_calendar_month = 2114781492;

    public static final int mtrl_calendar_month_labeled = 2114781493;

    public static final int mtrl_calendar_month_navigation = 2114781494;

    public static final int mtrl_calendar_months = 2114781495;

    public static final int mtrl_calendar_vertical = 2114781496;

    public static final int mtrl_calendar_year = 2114781497;

    public static final int mtrl_layout_snackbar = 2114781498;

    public static final int mtrl_layout_snackbar_include = 2114781499;

    public static final int mtrl_navigation_rail_item = 2114781500;

    public static final int mtrl_picker_actions = 2114781501;

    public static final int mtrl_picker_dialog = 2114781502;

    public static final int mtrl_picker_fullscreen = 2114781503;

    public static final int mtrl_picker_header_dialog = 2114781504;

    public static final int mtrl_picker_header_fullscreen = 2114781505;

    public static final int mtrl_picker_header_selection_text = 2114781506;

    public static final int mtrl_picker_header_title_text = 2114781507;

    public static final int mtrl_picker_header_toggle = 2114781508;

    public static final int mtrl_picker_text_input_date = 2114781509;

    public static final int mtrl_picker_text_input_date_range = 2114781510;

    /**
     * The notification_ names come in pairs: 2114781511 and 2114781512, then 2114781519 and
     * 2114781520, then 2114781524 and 2114781525.
     */
    public static final int notification_action = 2114781511;

    public static final int notification_action_tombstone = 2114781512;

    public static final int notification_template_custom_big = 2114781519;

    public static final int notification_template_icon_group = 2114781520;

    public static final int notification_template_part_chronometer = 2114781524;

    public static final int notification_template_part_time = 2114781525;

    /**
     * The origin_ splash layouts hold 2114781622 to 2114781624, and the torviria names continue
     * the run directly after them.
     */
    public static final int origin_vlaucher_splash_adview_full_screen_layout_rom13_5 = 2114781622;

    public static final int origin_vlaucher_splash_adview_notfull_screen_layout_bottomtagcontainer_rom13_5 = 2114781623;

    public static final int origin_vlaucher_splash_adview_notfull_screen_layout_rom13_5 = 2114781624;

    /**
     * The torviria layouts cover 2114781625 through 2114781662, thirty-eight values; the rom
     * suffixes are part of each identifier.
     */
    public static final int torviria_dialog_list_item_multichoice_rom13_5 = 2114781625;

    public static final int torviria_dialog_list_item_multiline_rom13_5 = 2114781626;

    public static final int torviria_dialog_list_item_multitype_rom14_0 = 2114781627;

    public static final int torviria_dialog_list_item_singlechoice_rom13_5 = 2114781628;

    public static final int torviria_dialog_list_item_singleline_rom13_5 = 2114781629;

    public static final int torviria_dialog_list_view_rom13_5 = 2114781630;

    public static final int torviria_dialog_rom13_5 = 2114781631;

    public static final int torviria_dialog_title_view_rom12_0 = 2114781632;

    public static final int torviria_dialog_vigour_checkbox_message = 2114781633;

    public static final int torviria_dialog_vigour_description_message = 2114781634;

    public static final int torviria_dialog_vigour_icon_layout = 2114781635;

    public static final int torviria_dialog_vigour_loading_layout = 2114781636;

    public static final int torviria_dialog_vigour_message_custom = 2114781637;

    public static final int torviria_dialog_vigour_message_first = 2114781638;

    public static final int torviria_dialog_vigour_message_second = 2114781639;

    public static final int torviria_dialog_vigour_progress_layout = 2114781640;

    public static final int torviria_dialog_vigour_transport_message = 2114781641;

    public static final int torviria_dialog_vigour_view_rom13_5 = 2114781642;

    public static final int torviria_sheet_container_rom14_0 = 2114781643;

    public static final int torviria_sheet_dialog_container_rom14_0 = 2114781644;

    public static final int torviria_sheet_handle_bar_rom14_0 = 2114781645;

    public static final int torviria_sheet_hotspot_button_rom14_0 = 2114781646;

    public static final int torviria_sheet_title_center_rom14_0 = 2114781647;

    public static final int torviria_sheet_title_image_left_rom14_0 = 2114781648;

    public static final int torviria_sheet_title_left_rom14_0 = 2114781649;

    public static final int torviria_tipspopupwindow_button_text_rom13_5 = 2114781650;

    public static final int torviria_tipspopupwindow_content_text_rom13_5 = 2114781651;

    public static final int torviria_tipspopupwindow_help_text_button_rom14_0 = 2114781652;

    public static final int torviria_tipspopupwindow_help_text_image_rom14_0 = 2114781653;

    public static final int torviria_tipspopupwindow_layout_rom13_5 = 2114781654;

    public static final int torviria_tipspopupwindow_text_rom14_0 = 2114781655;

    /**
     * The vtablayout tab item names differ only by suffix, so each rom13_5 or rom15_0 variant is a
     * separate constant with its own value.
     */
    public static final int torviria_vtablayout_layout_tab_icon = 2114781656;

    public static final int torviria_vtablayout_layout_tab_text = 2114781657;

    public static final int torviria_vtablayout_move_continuous_tab_item = 2114781658;

    public static final int torviria_vtablayout_move_continuous_tab_item_rom13_5 = 2114781659;

    public static final int torviria_vtablayout_start_over_tab_item = 2114781660;

    public static final int torviria_vtablayout_start_over_tab_item_rom13_5 = 2114781661;

    public static final int torviria_vtablayout_start_over_tab_item_rom15_0 = 2114781662;

    /**
     * The three select_dialog_ layouts hold 2114781691 to 2114781693.
     */
    public static final int select_dialog_item_material = 2114781691;

    public static final int select_dialog_multichoice_material = 2114781692;

    public static final int select_dialog_singlechoice_material = 2114781693;

    /**
     * support_simple_spinner_dropdown_item stands alone at 2114781729.
     */
    public static final int support_simple_spinner_dropdown_item = 2114781729;

    /**
     * The test_ layouts fill 2114781738 to 2114781748, eleven names, and the text_view_ names
     * continue at 2114781749.
     */
    public static final int test_action_chip = 2114781738;

    public static final int test_chip_zero_corner_radius = 2114781739;

    public static final int test_design_checkbox = 2114781740;

    public static final int test_design_radiobutton = 2114781741;

    public static final int test_exposed_dropdown_menu = 2114781742;

    public static final int test_navigation_bar_item_layout = 2114781743;

    public static final int test_reflow_chipgroup = 2114781744;

    public static final int test_toolbar = 2114781745;

    public static final int test_toolbar_custom_background = 2114781746;

    public static final int test_toolbar_elevation = 2114781747;

    public static final int test_toolbar_surface = 2114781748;

    /**
     * The five text_view_ names run 2114781749 through 2114781753.
     */
    public static final int text_view_with_line_height_from_appearance = 2114781749;

    public static final int text_view_with_line_height_from_layout = 2114781750;

    public static final int text_view_with_line_height_from_style = 2114781751;

    public static final int text_view_with_theme_line_height = 2114781752;

    public static final int text_view_without_line_height = 2114781753;

    /**
     * The last three names are spaced out: 2114781761, then 2114781774 and 2114781775, the highest
     * value in the class.
     */
    public static final int vigour_default_blank_layout = 2114781761;

    public static final int vpoppush = 2114781774;

    public static final int vtitle_view_layout_for_novel = 2114781775;
}
