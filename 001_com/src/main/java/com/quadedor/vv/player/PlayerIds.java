/*
 * Gives fixed int values a name, so other code can refer to a value by name instead of repeating
 * the number. Almost every field is a static final int with a literal initializer, which makes it
 * a compile-time constant: the compiler copies the number into each class that uses it. Two
 * fields, play_watermark_img and player_united_player_view, are declared without a value and set
 * in the static block at the end. They are therefore not constants, and reading one from another
 * class reads the field at run time and first starts initialization of this class. Read in the
 * order shown, the numbers grow from the first field to the last, with unused values in between.
 */
package com.quadedor.vv.player;

/**
 * The class holds only static fields and one static block, with no methods and no instance state.
 * Being final, it cannot be subclassed. Code uses it only by reading fields such as
 * PlayerIds.title.
 */
public final class PlayerIds {
    /**
     * This field and the others with a literal value are constant variables under the Java rules.
     * A class that reads one gets the number built into its own compiled code and does not load
     * PlayerIds to do so. If a number here changes, every class that uses it must be recompiled,
     * or it keeps the old value. These fields can also appear as case labels in a switch.
     */
    public static final int BOTTOM_END = 2114584577;
    public static final int BOTTOM_START = 2114584578;
    /**
     * The list is sorted by character code, so names starting with capital letters, such as
     * BOTTOM_END through TOP_START and this one, come before the lowercase names. The values
     * follow the same order: this one is 2114584589, above BOTTOM_START's 2114584578 and below
     * NO_DEBUG's 2114584596.
     */
    public static final int LinearLayout = 2114584589;
    public static final int NO_DEBUG = 2114584596;
    public static final int SHOW_ALL = 2114584598;
    public static final int SHOW_PATH = 2114584599;
    public static final int SHOW_PROGRESS = 2114584600;
    public static final int TOP_END = 2114584606;
    public static final int TOP_START = 2114584607;
    public static final int accelerate = 2114584608;
    public static final int accessibility_action_clickable_span = 2114584609;
    /**
     * The numeric suffixes are sorted as text, not as numbers. That puts _10 through _19 between
     * _1 and _2, and _3 after _29. Values follow that text order, so _1 is 2114584611, _10 is
     * 2114584612, and _2 is only reached at 2114584622. Code that builds one of these names from
     * an integer cannot work out the value by adding the integer to _0's value.
     */
    public static final int accessibility_custom_action_0 = 2114584610;
    public static final int accessibility_custom_action_1 = 2114584611;
    public static final int accessibility_custom_action_10 = 2114584612;
    public static final int accessibility_custom_action_11 = 2114584613;
    public static final int accessibility_custom_action_12 = 2114584614;
    public static final int accessibility_custom_action_13 = 2114584615;
    public static final int accessibility_custom_action_14 = 2114584616;
    public static final int accessibility_custom_action_15 = 2114584617;
    public static final int accessibility_custom_action_16 = 2114584618;
    public static final int accessibility_custom_action_17 = 2114584619;
    public static final int accessibility_custom_action_18 = 2114584620;
    public static final int accessibility_custom_action_19 = 2114584621;
    /**
     * Here _2 is 2114584622, which is eleven above _1's 2114584611 because the ten two-digit names
     * from _10 to _19 sit between them. _20 continues at 2114584623.
     */
    public static final int accessibility_custom_action_2 = 2114584622;
    public static final int accessibility_custom_action_20 = 2114584623;
    public static final int accessibility_custom_action_21 = 2114584624;
    public static final int accessibility_custom_action_22 = 2114584625;
    public static final int accessibility_custom_action_23 = 2114584626;
    public static final int accessibility_custom_action_24 = 2114584627;
    public static final int accessibility_custom_action_25 = 2114584628;
    public static final int accessibility_custom_action_26 = 2114584629;
    public static final int accessibility_custom_action_27 = 2114584630;
    public static final int accessibility_custom_action_28 = 2114584631;
    public static final int accessibility_custom_action_29 = 2114584632;
    public static final int accessibility_custom_action_3 = 2114584633;
    public static final int accessibility_custom_action_30 = 2114584634;
    public static final int accessibility_custom_action_31 = 2114584635;
    public static final int accessibility_custom_action_4 = 2114584636;
    public static final int accessibility_custom_action_5 = 2114584637;
    public static final int accessibility_custom_action_6 = 2114584638;
    public static final int accessibility_custom_action_7 = 2114584639;
    public static final int accessibility_custom_action_8 = 2114584640;
    public static final int accessibility_custom_action_9 = 2114584641;
    /**
     * Neighbouring names do not always have consecutive values. accessibility_custom_action_9 is
     * 2114584641 and this one is 2114584642, but action0 at 2114584645 skips two values and
     * action_bar at 2114584649 skips three more. No field here uses the skipped values.
     */
    public static final int accusation_toast_go = 2114584642;
    public static final int accusation_toast_image = 2114584643;
    public static final int accusation_toast_text = 2114584644;
    public static final int action0 = 2114584645;
    public static final int action_bar = 2114584649;
    public static final int action_bar_activity_content = 2114584650;
    public static final int action_bar_container = 2114584651;
    public static final int action_bar_root = 2114584652;
    public static final int action_bar_spinner = 2114584653;
    public static final int action_bar_subtitle = 2114584654;
    public static final int action_bar_title = 2114584655;
    public static final int action_container = 2114584656;
    public static final int action_context_bar = 2114584657;
    public static final int action_divider = 2114584658;
    public static final int action_image = 2114584659;
    public static final int action_menu_divider = 2114584660;
    public static final int action_menu_presenter = 2114584661;
    public static final int action_mode_bar = 2114584662;
    public static final int action_mode_bar_stub = 2114584663;
    public static final int action_mode_close_button = 2114584664;
    public static final int action_text = 2114584665;
    public static final int actions = 2114584666;
    public static final int activity_chooser_view_content = 2114584667;
    /**
     * add is 2114584699, a jump of 32 from activity_chooser_view_content's 2114584667. The next
     * field, alertTitle, jumps another 124 to 2114584823. Nothing here relies on these values
     * being consecutive.
     */
    public static final int add = 2114584699;
    public static final int alertTitle = 2114584823;
    public static final int aligned = 2114584824;
    public static final int all = 2114584825;
    public static final int animateToEnd = 2114584834;
    public static final int animateToStart = 2114584835;
    public static final int animation_tag = 2114584838;
    public static final int arc = 2114584854;
    public static final int asConfigured = 2114584855;
    public static final int async = 2114584856;
    public static final int attention_video_play_layout = 2114584857;
    public static final int auto = 2114584862;
    public static final int autoComplete = 2114584863;
    public static final int autoCompleteToEnd = 2114584864;
    public static final int autoCompleteToStart = 2114584865;
    public static final int automatic = 2114584868;
    public static final int barrier = 2114584887;
    public static final int baseline = 2114584888;
    public static final int blank_assist_text = 2114584893;
    public static final int blank_bottom_operate = 2114584894;
    public static final int blank_center = 2114584895;
    public static final int blank_icon = 2114584896;
    public static final int blank_operate = 2114584897;
    public static final int blank_text = 2114584898;
    public static final int blocking = 2114584899;
    public static final int bottom = 2114584971;
    public static final int bottom_pop_contianer = 2114584989;
    public static final int bottom_pop_up_view_container = 2114584990;
    public static final int bounce = 2114584995;
    public static final int btn_back = 2114585014;
    public static final int btn_continue = 2114585020;
    public static final int btn_exit = 2114585025;
    public static final int btn_pause = 2114585034;
    public static final int btn_play = 2114585035;
    public static final int btn_refresh = 2114585038;
    public static final int buttonPanel = 2114585056;
    public static final int buttonbarPanel = 2114585062;
    public static final int cancel = 2114585065;
    public static final int cancel_action = 2114585066;
    public static final int cancel_and_confirm_out = 2114585067;
    public static final int cancel_button = 2114585068;
    public static final int capture_layout = 2114585071;
    public static final int center = 2114585081;
    public static final int chain = 2114585088;
    public static final int checkbox = 2114585108;
    public static final int checked = 2114585109;
    public static final int chip = 2114585111;
    /**
     * chip1 through chip3 have consecutive values, 2114585112 to 2114585114, directly after chip
     * at 2114585111. chip_group follows at 2114585115.
     */
    public static final int chip1 = 2114585112;
    public static final int chip2 = 2114585113;
    public static final int chip3 = 2114585114;
    public static final int chip_group = 2114585115;
    public static final int chronometer = 2114585123;
    public static final int circle = 2114585124;
    public static final int circle_center = 2114585125;
    public static final int clear_text = 2114585143;
    public static final int clockwise = 2114585150;
    public static final int comment_loading_text = 2114585174;
    public static final int compat_latest = 2114585182;
    public static final int compat_rom11 = 2114585183;
    public static final int confirm = 2114585190;
    public static final int confirm_button = 2114585191;
    public static final int container = 2114585196;
    public static final int content = 2114585202;
    public static final int contentPanel = 2114585203;
    public static final int content_checkbox_layout = 2114585204;
    public static final int content_description = 2114585206;
    public static final int content_layout = 2114585211;
    public static final int content_loading_layout_desc = 2114585212;
    public static final int content_loading_layout_progressbar = 2114585213;
    public static final int content_progress_layout = 2114585214;
    public static final int content_progress_layout_num = 2114585215;
    public static final int content_progress_layout_percent = 2114585216;
    public static final int content_progress_layout_progressbar = 2114585217;
    public static final int content_progress_layout_text = 2114585218;
    public static final int contiguous = 2114585227;
    public static final int coordinator = 2114585230;
    public static final int cos = 2114585232;
    public static final int counterclockwise = 2114585234;
    public static final int current_play_position = 2114585252;
    public static final int custom = 2114585254;
    public static final int customPanel = 2114585255;
    public static final int cut = 2114585257;
    public static final int date_picker_actions = 2114585260;
    public static final int decelerate = 2114585262;
    public static final int decelerateAndComplete = 2114585263;
    public static final int decelerate_interpolator = 2114585264;
    public static final int decor_content_parent = 2114585275;
    public static final int default_activity_button = 2114585279;
    public static final int default_error_view = 2114585280;
    public static final int default_footer_loading_lottie = 2114585281;
    public static final int deltaRelative = 2114585285;
    public static final int description_title = 2114585296;
    public static final int design_bottom_sheet = 2114585297;
    public static final int design_menu_item_action_area = 2114585298;
    public static final int design_menu_item_action_area_stub = 2114585299;
    public static final int design_menu_item_text = 2114585300;
    public static final int design_navigation_view = 2114585301;
    public static final int detail_container = 2114585303;
    public static final int detail_cover = 2114585304;
    public static final int detail_cover_image = 2114585305;
    public static final int dialog_button = 2114585307;
    public static final int dialog_cancel = 2114585310;
    public static final int dialog_confirm = 2114585312;
    public static final int dialog_content = 2114585314;
    public static final int dialog_content_sub = 2114585315;
    public static final int dialog_messgae = 2114585321;
    public static final int dialog_title = 2114585327;
    public static final int disjoint = 2114585369;
    public static final int divider = 2114585375;
    public static final int down = 2114585384;
    public static final int dragDown = 2114585397;
    public static final int dragEnd = 2114585398;
    public static final int dragLeft = 2114585399;
    public static final int dragRight = 2114585400;
    public static final int dragStart = 2114585401;
    public static final int dragUp = 2114585402;
    public static final int dropdown_menu = 2114585407;
    public static final int easeIn = 2114585409;
    public static final int easeInOut = 2114585410;
    public static final int easeOut = 2114585411;
    public static final int edit_query = 2114585416;
    public static final int elastic = 2114585428;
    public static final int end = 2114585435;
    public static final int endToStart = 2114585436;
    public static final int end_padder = 2114585443;
    public static final int err_btn = 2114585463;
    public static final int err_msg = 2114585464;
    public static final int err_pct = 2114585465;
    public static final int expand_activities_button = 2114585475;
    public static final int expanded_menu = 2114585481;
    public static final int export_progress_bar = 2114585482;
    public static final int fade = 2114585486;
    public static final int fill = 2114585500;
    public static final int filled = 2114585503;
    public static final int fixed = 2114585519;
    public static final int flip = 2114585528;
    public static final int floating = 2114585531;
    public static final int forever = 2114585544;
    public static final int fragment_container_view_tag = 2114585548;
    public static final int ghost_view = 2114585567;
    public static final int ghost_view_holder = 2114585568;
    public static final int gone = 2114585598;
    public static final int group_divider = 2114585610;
    public static final int guideline = 2114585622;
    public static final int hardware = 2114585623;
    public static final int header_title = 2114585625;
    public static final int home = 2114585641;
    public static final int honorRequest = 2114585644;
    public static final int horizontal = 2114585645;
    public static final int icon = 2114585652;
    public static final int icon_group = 2114585653;
    public static final int icon_img = 2114585654;
    public static final int icon_layout = 2114585655;
    public static final int icon_message = 2114585656;
    public static final int iconimage = 2114585665;
    public static final int ignore = 2114585667;
    public static final int ignoreRequest = 2114585668;
    public static final int ignore_max_text_level = 2114585669;
    public static final int image = 2114585671;
    public static final int info = 2114585718;
    public static final int invisible = 2114585724;
    public static final int inward = 2114585725;
    public static final int italic = 2114585727;
    public static final int item_holder = 2114585734;
    public static final int item_touch_helper_previous_elevation = 2114585743;
    public static final int jumpToEnd = 2114585808;
    public static final int jumpToStart = 2114585809;
    public static final int labeled = 2114585819;
    public static final int layout = 2114585840;
    public static final int left = 2114585856;
    public static final int leftBottom = 2114585857;
    public static final int leftToRight = 2114585858;
    public static final int leftTop = 2114585859;
    public static final int lib_header_divider = 2114585878;
    public static final int lib_iv_error_logo = 2114585879;
    public static final int lib_layout_header = 2114585880;
    public static final int lib_layout_network_error = 2114585881;
    public static final int lib_layout_network_error_stub = 2114585882;
    public static final int lib_layout_refresh = 2114585883;
    public static final int lib_ll_report_retry = 2114585884;
    public static final int lib_nested_content = 2114585885;
    public static final int lib_rl_header_with_bar = 2114585886;
    public static final int lib_status_bar = 2114585887;
    public static final int lib_tv_back = 2114585888;
    public static final int lib_tv_header_title = 2114585889;
    public static final int lib_tv_main_tips = 2114585890;
    public static final int lib_tv_report = 2114585891;
    public static final int lib_tv_retry = 2114585892;
    public static final int lib_tv_sub_tips = 2114585893;
    /**
     * line1 is 2114585896 and line3 is 2114585897, one apart, so their values are consecutive even
     * though their suffixes are not.
     */
    public static final int line1 = 2114585896;
    public static final int line3 = 2114585897;
    public static final int linear = 2114585901;
    public static final int listMode = 2114585902;
    public static final int list_item = 2114585905;
    public static final int list_main_content = 2114585906;
    public static final int list_main_item = 2114585907;
    public static final int list_sub_item = 2114585911;
    public static final int ll_content = 2114585929;
    public static final int ll_load_more = 2114585934;
    public static final int ll_root_view = 2114585942;
    public static final int load_more_footer = 2114585947;
    public static final int loading_dialog_delete = 2114585949;
    public static final int loading_message = 2114585953;
    public static final int lottie_layer_name = 2114585966;
    public static final int lottie_view = 2114585973;
    /**
     * lv1 through lv7 take the seven consecutive values 2114585974 to 2114585980. A loop over them
     * could add 0 to 6 to lv1's value, but that works only while this numbering stays as it is.
     */
    public static final int lv1 = 2114585974;
    public static final int lv2 = 2114585975;
    public static final int lv3 = 2114585976;
    public static final int lv4 = 2114585977;
    public static final int lv5 = 2114585978;
    public static final int lv6 = 2114585979;
    public static final int lv7 = 2114585980;
    public static final int mask_image = 2114585990;
    public static final int masked = 2114585992;
    public static final int material_clock_display = 2114585995;
    public static final int material_clock_face = 2114585996;
    public static final int material_clock_hand = 2114585997;
    public static final int material_clock_period_am_button = 2114585998;
    public static final int material_clock_period_pm_button = 2114585999;
    public static final int material_clock_period_toggle = 2114586000;
    public static final int material_hour_text_input = 2114586001;
    public static final int material_hour_tv = 2114586002;
    public static final int material_label = 2114586003;
    public static final int material_minute_text_input = 2114586004;
    public static final int material_minute_tv = 2114586005;
    public static final int material_textinput_timepicker = 2114586006;
    public static final int material_timepicker_cancel_button = 2114586007;
    public static final int material_timepicker_container = 2114586008;
    public static final int material_timepicker_edit_text = 2114586009;
    public static final int material_timepicker_mode_button = 2114586010;
    public static final int material_timepicker_ok_button = 2114586011;
    public static final int material_timepicker_view = 2114586012;
    public static final int material_value_index = 2114586013;
    public static final int media_actions = 2114586015;
    public static final int message = 2114586025;
    public static final int message1 = 2114586026;
    public static final int message2 = 2114586027;
    public static final int message_custom = 2114586028;
    public static final int middle = 2114586029;
    public static final int mini = 2114586032;
    public static final int monospace = 2114586039;
    public static final int month_grid = 2114586045;
    public static final int month_navigation_bar = 2114586046;
    public static final int month_navigation_fragment_toggle = 2114586047;
    public static final int month_navigation_next = 2114586048;
    public static final int month_navigation_previous = 2114586049;
    public static final int month_title = 2114586050;
    public static final int motion_base = 2114586052;
    public static final int mtrl_anchor_parent = 2114586056;
    public static final int mtrl_calendar_day_selector_frame = 2114586057;
    public static final int mtrl_calendar_days_of_week = 2114586058;
    public static final int mtrl_calendar_frame = 2114586059;
    public static final int mtrl_calendar_main_pane = 2114586060;
    public static final int mtrl_calendar_months = 2114586061;
    public static final int mtrl_calendar_selection_frame = 2114586062;
    public static final int mtrl_calendar_text_input_frame = 2114586063;
    public static final int mtrl_calendar_year_selector_frame = 2114586064;
    public static final int mtrl_card_checked_layer_id = 2114586065;
    public static final int mtrl_child_content_container = 2114586066;
    public static final int mtrl_internal_children_alpha_tag = 2114586067;
    public static final int mtrl_motion_snapshot_view = 2114586068;
    public static final int mtrl_picker_fullscreen = 2114586069;
    public static final int mtrl_picker_header = 2114586070;
    public static final int mtrl_picker_header_selection_text = 2114586071;
    public static final int mtrl_picker_header_title_and_selection = 2114586072;
    public static final int mtrl_picker_header_toggle = 2114586073;
    public static final int mtrl_picker_text_input_date = 2114586074;
    public static final int mtrl_picker_text_input_range_end = 2114586075;
    public static final int mtrl_picker_text_input_range_start = 2114586076;
    public static final int mtrl_picker_title_text = 2114586077;
    public static final int mtrl_view_tag_bottom_padding = 2114586078;
    public static final int multiply = 2114586081;
    public static final int navigation_bar_item_icon_view = 2114586088;
    public static final int navigation_bar_item_labels_group = 2114586089;
    public static final int navigation_bar_item_large_label_view = 2114586090;
    public static final int navigation_bar_item_small_label_view = 2114586091;
    public static final int navigation_header_container = 2114586092;
    public static final int no_data_pic = 2114586122;
    public static final int no_data_tip = 2114586123;
    public static final int none = 2114586126;
    public static final int normal = 2114586127;
    public static final int notification_background = 2114586133;
    public static final int notification_main_column = 2114586134;
    public static final int notification_main_column_container = 2114586135;
    public static final int off = 2114586264;
    public static final int on = 2114586265;
    public static final int online_list_video_container = 2114586267;
    /**
     * These torviria_ names break the alphabetical order, coming after online_list_video_container
     * and before outline. Their values still fit the ascending sequence: 2114586280 onward,
     * between 2114586267 above and 2114586316 below. Sorting the names alphabetically would
     * separate name order from value order.
     */
    public static final int torviria_dialog_bottom_scroll_view = 2114586280;
    public static final int torviria_dialog_divider = 2114586281;
    public static final int torviria_dialog_lifecycle_listener = 2114586282;
    public static final int torviria_dialog_top_cover_view = 2114586283;
    public static final int torviria_dialog_top_scroll_layout = 2114586284;
    public static final int torviria_dialog_top_scroll_view = 2114586285;
    /**
     * The torviria_vcore_ values run from 2114586287 to 2114586296 but skip 2114586291, between
     * animType at 2114586290 and down_animator_animatorlistener at 2114586292.
     */
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2114586287;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2114586288;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2114586289;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2114586290;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2114586292;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2114586293;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2114586294;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2114586295;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2114586296;
    public static final int outline = 2114586316;
    public static final int outward = 2114586318;
    public static final int packed = 2114586321;
    public static final int parallax = 2114586336;
    public static final int parent = 2114586337;
    public static final int parentPanel = 2114586338;
    public static final int parentRelative = 2114586339;
    public static final int parent_matrix = 2114586341;
    public static final int password_toggle = 2114586345;
    public static final int path = 2114586347;
    public static final int pathRelative = 2114586348;
    public static final int percent = 2114586354;
    public static final int pin = 2114586364;
    public static final int play_progress = 2114586371;
    /**
     * Declared without an initializer, so this is a blank final. The static block below must
     * assign it exactly once, and the compiler rejects the class if that assignment is removed or
     * duplicated. Because it is not a constant variable, it cannot be a case label, and callers
     * read it through the field.
     */
    public static final int play_watermark_img;
    /**
     * player_content_frame is 2114586374. It sits between play_watermark_img, which the static
     * block sets to 2114586372, and player_overlay at 2114586375. Nothing here takes 2114586373.
     */
    public static final int player_content_frame = 2114586374;
    public static final int player_overlay = 2114586375;
    public static final int player_title = 2114586377;
    /**
     * Like play_watermark_img, this blank final gets its value, 2114586378, in the static block.
     * That value falls between player_title at 2114586377 and position at 2114586383, in line with
     * the list order.
     */
    public static final int player_united_player_view;
    public static final int position = 2114586383;
    public static final int postLayout = 2114586385;
    public static final int progress_bar = 2114586393;
    public static final int progress_circular = 2114586396;
    public static final int progress_horizontal = 2114586397;
    public static final int progress_num = 2114586399;
    public static final int radio = 2114586419;
    public static final int rec_feeds = 2114586465;
    public static final int rectangles = 2114586490;
    public static final int restart = 2114586514;
    public static final int reverse = 2114586519;
    public static final int reverseSawtooth = 2114586520;
    public static final int right = 2114586521;
    public static final int rightBottom = 2114586522;
    public static final int rightToLeft = 2114586523;
    public static final int rightTop = 2114586524;
    public static final int right_icon = 2114586525;
    public static final int right_side = 2114586526;
    public static final int round_rect = 2114586545;
    public static final int rounded = 2114586546;
    public static final int row_index_key = 2114586550;
    public static final int sans = 2114586561;
    public static final int save_non_transition_alpha = 2114586562;
    public static final int save_overlay_view = 2114586563;
    public static final int sawtooth = 2114586565;
    public static final int scale = 2114586566;
    public static final int screen = 2114586570;
    public static final int scrollIndicatorDown = 2114586572;
    public static final int scrollIndicatorUp = 2114586573;
    public static final int scrollView = 2114586574;
    public static final int scroll_content = 2114586575;
    public static final int scroll_content_stub = 2114586576;
    public static final int scroll_ll = 2114586582;
    public static final int scrollable = 2114586584;
    public static final int seamless_list_video_container = 2114586586;
    public static final int search_badge = 2114586587;
    public static final int search_bar = 2114586588;
    public static final int search_button = 2114586592;
    public static final int search_close_btn = 2114586593;
    public static final int search_edit_frame = 2114586594;
    public static final int search_go_btn = 2114586595;
    public static final int search_mag_icon = 2114586601;
    public static final int search_plate = 2114586602;
    public static final int search_src_text = 2114586605;
    public static final int search_voice_btn = 2114586608;
    public static final int select_dialog_listview = 2114586624;
    public static final int selected = 2114586629;
    public static final int selection_type = 2114586631;
    public static final int serif = 2114586632;
    public static final int shortcut = 2114586652;
    public static final int sin = 2114586668;
    public static final int slide = 2114586731;
    public static final int snackbar_action = 2114586735;
    public static final int snackbar_text = 2114586736;
    public static final int software = 2114586739;
    public static final int spacer = 2114586754;
    public static final int special_effects_controller_view_tag = 2114586755;
    public static final int spline = 2114586767;
    public static final int split_action_bar = 2114586768;
    public static final int spread = 2114586769;
    public static final int spread_inside = 2114586770;
    public static final int square = 2114586772;
    public static final int src_atop = 2114586773;
    public static final int src_in = 2114586774;
    public static final int src_over = 2114586775;
    public static final int standard = 2114586776;
    public static final int start = 2114586777;
    public static final int startHorizontal = 2114586778;
    public static final int startToEnd = 2114586780;
    public static final int startVertical = 2114586781;
    public static final int staticLayout = 2114586787;
    public static final int staticPostLayout = 2114586788;
    public static final int status_bar_latest_event_content = 2114586789;
    public static final int stop = 2114586791;
    public static final int stretch = 2114586792;
    public static final int stroke = 2114586793;
    public static final int submenuarrow = 2114586795;
    public static final int submit_area = 2114586797;
    public static final int subtitle = 2114586799;
    public static final int swipe = 2114586805;
    public static final int tabMode = 2114586810;
    public static final int tab_text = 2114586822;
    public static final int tag_accessibility_actions = 2114586825;
    public static final int tag_accessibility_clickable_spans = 2114586826;
    public static final int tag_accessibility_heading = 2114586827;
    public static final int tag_accessibility_pane_title = 2114586828;
    public static final int tag_last_set_fontlevel_curfontlimit = 2114586833;
    public static final int tag_last_set_fontlevel_curtextsize = 2114586834;
    public static final int tag_last_set_fontlevel_curtotextsize = 2114586835;
    public static final int tag_on_apply_window_listener = 2114586836;
    public static final int tag_on_receive_content_listener = 2114586837;
    public static final int tag_on_receive_content_mime_types = 2114586838;
    public static final int tag_screen_reader_focusable = 2114586845;
    public static final int tag_state_description = 2114586846;
    public static final int tag_transition_group = 2114586847;
    public static final int tag_unhandled_key_event_manager = 2114586848;
    public static final int tag_unhandled_key_listeners = 2114586849;
    public static final int tag_window_insets_animation_callback = 2114586850;
    public static final int test_checkbox_android_button_tint = 2114586870;
    public static final int test_checkbox_app_button_tint = 2114586871;
    public static final int test_radiobutton_android_button_tint = 2114586872;
    public static final int test_radiobutton_app_button_tint = 2114586873;
    public static final int text = 2114586874;
    public static final int text2 = 2114586876;
    public static final int textSpacerNoButtons = 2114586878;
    public static final int textSpacerNoTitle = 2114586879;
    public static final int text_input_end_icon = 2114586883;
    public static final int text_input_error_icon = 2114586884;
    public static final int text_input_start_icon = 2114586885;
    public static final int textinput_counter = 2114586890;
    public static final int textinput_error = 2114586891;
    public static final int textinput_helper_text = 2114586892;
    public static final int textinput_placeholder = 2114586893;
    public static final int textinput_prefix_text = 2114586894;
    public static final int textinput_suffix_text = 2114586895;
    public static final int time = 2114586902;
    public static final int title = 2114586916;
    public static final int titleDividerNoCustom = 2114586918;
    public static final int title_template = 2114586927;
    public static final int toast_text = 2114586948;
    public static final int top = 2114586951;
    public static final int topPanel = 2114586953;
    public static final int total_play_duration = 2114586965;
    public static final int touch_outside = 2114586967;
    public static final int track_select = 2114586968;
    public static final int transition_current_scene = 2114586971;
    public static final int transition_layout_save = 2114586972;
    public static final int transition_position = 2114586973;
    public static final int transition_scene_layoutid_cache = 2114586974;
    public static final int transition_transform = 2114586975;
    public static final int transport_message = 2114586976;
    public static final int triangle = 2114586977;
    public static final int tv = 2114586979;
    public static final int tv_title = 2114587123;
    public static final int txtNormalDialogTitle = 2114587135;
    public static final int type_all_none = 2114587139;
    public static final int type_all_none_dialog = 2114587140;
    public static final int type_all_none_picture = 2114587141;
    public static final int type_all_part = 2114587142;
    public static final int type_all_part_picture = 2114587143;
    public static final int type_part_none = 2114587144;
    public static final int type_part_none_picture = 2114587145;
    public static final int unchecked = 2114587146;
    public static final int uniform = 2114587149;
    public static final int unlabeled = 2114587150;
    public static final int up = 2114587151;
    public static final int v_count_text = 2114587161;
    public static final int v_message_text = 2114587166;
    public static final int vbutton_icon = 2114587169;
    public static final int vbutton_title = 2114587171;
    public static final int vertical = 2114587172;
    public static final int view_click_tag = 2114587225;
    public static final int view_cover_tag = 2114587226;
    public static final int view_offset_helper = 2114587227;
    public static final int view_tree_lifecycle_owner = 2114587232;
    public static final int view_tree_saved_state_registry_owner = 2114587233;
    public static final int view_tree_view_model_store_owner = 2114587234;
    public static final int vigour_barrier = 2114587235;
    public static final int vigour_first_icon = 2114587236;
    public static final int vigour_icon_mask = 2114587237;
    public static final int vigour_second_icon = 2114587238;
    public static final int vigour_tabLayout = 2114587239;
    public static final int visible = 2114587240;
    public static final int visible_removing_fragment_view_tag = 2114587241;
    public static final int volume_change_view = 2114587273;
    public static final int volume_icon = 2114587274;
    public static final int volume_progressbar_view = 2114587275;
    public static final int white = 2114587310;
    public static final int withinBounds = 2114587312;
    public static final int wrap = 2114587317;
    public static final int wrap_content = 2114587318;
    /**
     * Last and largest value in the list, 2114587324. It is 6 above wrap_content and 2114584577 is
     * the smallest, at BOTTOM_END, so all the values lie within a span of 2747.
     */
    public static final int zero_corner_chip = 2114587324;

    static {
        // This block runs once, when the class is initialized. The JVM does that before the first
        // read of either blank final from outside the class. Reading only literal-initialized
        // fields does not trigger it. Both assignments stay in this block because a static final
        // without an initializer must be assigned exactly once here.
        play_watermark_img = 2114586372;
        // This assignment is the only place player_united_player_view gets its value, 2114586378.
        // The field is read at run time, so changing the value here reaches compiled callers
        // without recompiling them, unlike the constant fields above.
        player_united_player_view = 2114586378;
    }
}
