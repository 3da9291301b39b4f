/*
 * Holds a flat table of named int constants in one final class with no methods, so callers read
 * each value directly through the class name. Most fields get their value in the declaration and
 * are compile-time constants, which javac copies into every class that reads them. Twelve are
 * blank finals that the static block at the end fills in, so reads of those go through this class
 * at run time and trigger its initialization. No field depends on another, and the values rise
 * strictly in declaration order, from 2114781184 to 2114781789.
 */
package com.quadedor.vv.base;

/**
 * Declared final and given only public static final int fields, it cannot be subclassed and keeps
 * no per-instance state; the implicit public constructor would only create an empty object, so
 * every use goes through the class name.
 */
public final class LayoutIds {
    /**
     * An inline literal makes the field a constant variable: javac substitutes 2114781184 at each
     * use site, so changing this number has no effect on callers until they are recompiled, and
     * reading it does not initialize this class.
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
     * The value jumps from 2114781212 here to 2114781286 on the next field, a gap of 74, so the
     * numbers are not consecutive and no id can be found by adding an offset to a neighbour.
     */
    public static final int accusation_toast = 2114781212;
    public static final int base_title_content_layout = 2114781286;
    public static final int common_permission_dialog_layout = 2114781295;
    public static final int custom_dialog = 2114781297;
    public static final int debug_toast_layout = 2114781300;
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
     * Gaps recur throughout, e.g. 2114781320 on the line above and 2114781325 here, so
     * neighbouring names do not imply neighbouring values.
     */
    public static final int dialog_circle_loading_layout = 2114781325;
    public static final int fragment_empty_layout = 2114781358;
    public static final int kxk_sdk_common_custom_toast = 2114781384;
    /**
     * A blank final with no initializer is not a constant variable, so its value is not copied
     * into callers: each read loads the field at run time, after this class's static initializer
     * has run, and the field cannot serve as a switch case label or annotation value. The static
     * block gives it 2114781385, which still sits between 2114781384 above and 2114781386 below.
     */
    public static final int kxk_sdk_default_error_page;
    public static final int kxk_sdk_default_title_bar = 2114781386;
    public static final int kxk_sdk_dialog_loading = 2114781387;
    public static final int kxk_sdk_dialog_network_permission = 2114781388;
    public static final int kxk_sdk_un_support_item = 2114781389;
    /**
     * Three blank finals in a row, set later to 2114781392, 2114781395 and 2114781409; the next
     * inline value, 2114781416, stays above them, so declaration order still matches numeric
     * order.
     */
    public static final int layout_base_origin_net_error_view_dark;
    public static final int layout_mini_origin_net_error_view_dark;
    public static final int layout_origin_net_error_view;
    public static final int lib_upgrade_dialog_loading = 2114781416;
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
     * Blank final whose static-block value 2114781438 directly follows the 2114781437 on the line
     * above and precedes the 2114781481 below.
     */
    public static final int mini_ugc_layout_small_no_data_refresh_view;
    /**
     * A gap of 43 separates this value from the previous one, and 2114781487 is skipped between
     * the end of this run and the start of the next.
     */
    public static final int mtrl_alert_dialog = 2114781481;
    public static final int mtrl_alert_dialog_actions = 2114781482;
    public static final int mtrl_alert_dialog_title = 2114781483;
    public static final int mtrl_alert_select_dialog_item = 2114781484;
    public static final int mtrl_alert_select_dialog_multichoice = 2114781485;
    public static final int mtrl_alert_select_dialog_singlechoice = 2114781486;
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
    public static final int notification_action = 2114781511;
    public static final int notification_action_tombstone = 2114781512;
    public static final int notification_media_action = 2114781513;
    public static final int notification_media_cancel_action = 2114781514;
    public static final int notification_template_big_media = 2114781515;
    public static final int notification_template_big_media_custom = 2114781516;
    public static final int notification_template_big_media_narrow = 2114781517;
    public static final int notification_template_big_media_narrow_custom = 2114781518;
    public static final int notification_template_custom_big = 2114781519;
    public static final int notification_template_icon_group = 2114781520;
    public static final int notification_template_lines_media = 2114781521;
    public static final int notification_template_media = 2114781522;
    public static final int notification_template_media_custom = 2114781523;
    public static final int notification_template_part_chronometer = 2114781524;
    public static final int notification_template_part_time = 2114781525;
    /**
     * The sequence jumps from 2114781525 to 2114781621 here.
     */
    public static final int operation_toast_ui = 2114781621;
    /**
     * The names in this run do not follow alphabetical order relative to the select_ entries after
     * it, but the values still ascend: 2114781642 ends the run and 2114781691 comes next.
     * 2114781627 is skipped between the second and third entries.
     */
    public static final int torviria_dialog_list_item_multichoice_rom13_5 = 2114781625;
    public static final int torviria_dialog_list_item_multiline_rom13_5 = 2114781626;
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
    public static final int select_dialog_item_material = 2114781691;
    public static final int select_dialog_multichoice_material = 2114781692;
    public static final int select_dialog_singlechoice_material = 2114781693;
    public static final int support_simple_spinner_dropdown_item = 2114781729;
    public static final int test_action_chip = 2114781738;
    public static final int test_chip_zero_corner_radius = 2114781739;
    public static final int test_design_checkbox = 2114781740;
    public static final int test_design_radiobutton = 2114781741;
    public static final int test_navigation_bar_item_layout = 2114781743;
    public static final int test_reflow_chipgroup = 2114781744;
    public static final int test_toolbar = 2114781745;
    public static final int test_toolbar_custom_background = 2114781746;
    public static final int test_toolbar_elevation = 2114781747;
    public static final int test_toolbar_surface = 2114781748;
    public static final int text_view_with_line_height_from_appearance = 2114781749;
    public static final int text_view_with_line_height_from_layout = 2114781750;
    public static final int text_view_with_line_height_from_style = 2114781751;
    public static final int text_view_with_theme_line_height = 2114781752;
    public static final int text_view_without_line_height = 2114781753;
    /**
     * Blank final set to 2114781758 in the static block, between 2114781753 above and 2114781761
     * below.
     */
    public static final int ugc_layout_small_no_data_view;
    public static final int vigour_default_blank_layout = 2114781761;
    /**
     * Blank final; its value 2114781776 precedes the 2114781777 on the next line.
     */
    public static final int vv_base_bottom_popup_view;
    public static final int vv_base_certificate_normal_dialog = 2114781777;
    public static final int vv_base_drag_video_cover_layout = 2114781778;
    public static final int vv_base_drag_video_detail_layout = 2114781779;
    public static final int vv_base_lib_activity_base = 2114781780;
    /**
     * Three consecutive blank finals whose static-block values, 2114781781 to 2114781783, fill the
     * run between 2114781780 and 2114781784 without a gap.
     */
    public static final int vv_base_lib_fragment_base;
    public static final int vv_base_lib_loading_view_ugc;
    public static final int vv_base_lib_net_error_page;
    public static final int vv_base_online_video_load_more_view = 2114781784;
    public static final int vv_base_online_video_load_more_view_horizontal = 2114781785;
    public static final int vv_base_online_video_loading_view = 2114781786;
    /**
     * Blank final set to 2114781787, between the 2114781786 above and 2114781788 below.
     */
    public static final int vv_base_swipeback_layout_new;
    public static final int vv_base_video_pink_style_dialog = 2114781788;
    /**
     * Last field and, once the static block runs, the one with the highest value, 2114781789.
     */
    public static final int vv_lib_progress_view;

    static {
        // Runs once, when the class is first initialized, and finishes before any of the blank
        // finals above can be read from another class. javac requires each of the twelve blank
        // finals to be definitely assigned exactly once here, so dropping a line or repeating one
        // fails compilation. Each assignment is an independent literal, so their order does not
        // matter.
        kxk_sdk_default_error_page = 2114781385;
        layout_base_origin_net_error_view_dark = 2114781392;
        layout_mini_origin_net_error_view_dark = 2114781395;
        layout_origin_net_error_view = 2114781409;
        mini_ugc_layout_small_no_data_refresh_view = 2114781438;
        // The assignments follow declaration order, so this block also reads in ascending value
        // order, from 2114781385 to 2114781789.
        ugc_layout_small_no_data_view = 2114781758;
        vv_base_bottom_popup_view = 2114781776;
        vv_base_lib_fragment_base = 2114781781;
        vv_base_lib_loading_view_ugc = 2114781782;
        vv_base_lib_net_error_page = 2114781783;
        vv_base_swipeback_layout_new = 2114781787;
        // Final assignment; after it every field in the class holds a value, and class
        // initialization is complete.
        vv_lib_progress_view = 2114781789;
    }
}
