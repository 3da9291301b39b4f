/*
 * Gives each drawable a fixed int identifier so that other code can refer to a drawable by number,
 * through a single final class that holds only public static final int fields and no methods. Most
 * fields get their value in the declaration, which makes them compile-time constants that javac
 * copies into every class that reads them. The remaining fields are declared blank and given their
 * values by the static initializer at the end, so readers fetch those at run time, after this
 * class has been initialized. Values generally rise as the list goes down, and the blank fields'
 * values fill the gaps between the inline ones.
 */
package com.vivo.ad.adsdk;

/**
 * The class is final, so it cannot be extended. It has no instance state or behaviour, so code
 * only ever reads its static fields. A field's value is fixed by its own initializer or by the
 * static block. No method maps a name to a value.
 */
public final class DrawableResources {
  /**
   * This is a blank final, so Java requires the static block to assign it exactly once, and
   * compilation fails if it is assigned twice or not at all. Its value, 2114453829, lies between
   * abc_vector_test at 2114453828 and adsdk_accuse_icon at 2114453831. It cannot be used as a
   * switch case label because it is not a constant expression.
   */
  public static final int ad_button_division_line;

  /**
   * The static block sets this to 2114453830, one above ad_button_division_line. Together the two
   * fill the gap between 2114453828 and 2114453831 in the inline values.
   */
  public static final int ad_video_replay;

  /**
   * This is a compile-time constant, so any class that uses it stores 2114453750 directly. Editing
   * the number here changes nothing for that class until it is recompiled. It starts a run of abc_
   * fields whose values go up by one per field.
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

  public static final int abc_star_black_48dp = 2114453813;

  public static final int abc_star_half_black_48dp = 2114453814;

  public static final int abc_switch_thumb_material = 2114453815;

  public static final int abc_switch_track_mtrl_alpha = 2114453816;

  public static final int abc_tab_indicator_material = 2114453817;

  public static final int abc_tab_indicator_mtrl_alpha = 2114453818;

  public static final int abc_text_cursor_material = 2114453819;

  public static final int abc_text_select_handle_left_mtrl = 2114453820;

  public static final int abc_text_select_handle_middle_mtrl = 2114453821;

  public static final int abc_text_select_handle_right_mtrl = 2114453822;

  public static final int abc_textfield_activated_mtrl_alpha = 2114453823;

  public static final int abc_textfield_default_mtrl_alpha = 2114453824;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2114453825;

  public static final int abc_textfield_search_default_mtrl_alpha = 2114453826;

  public static final int abc_textfield_search_material = 2114453827;

  /**
   * This ends the abc_ run. There are 79 fields from abc_ab_share_pack_mtrl_alpha to here, and
   * their values run from 2114453750 to 2114453828: 828 − 750 + 1 = 79, so the run has no gaps.
   */
  public static final int abc_vector_test = 2114453828;

  /**
   * The value 2114453831 skips 2114453829 and 2114453830, which belong to the two blank fields
   * declared at the top of the class. A value placed here is unique only if no blank field
   * assigned in the static block already holds it.
   */
  public static final int adsdk_accuse_icon = 2114453831;

  /**
   * The value is one above adsdk_accuse_icon (2114453831 → 2114453832). Only the names link the
   * day and night fields; nothing in this class relates them, so each must be referenced through
   * its own field.
   */
  public static final int adsdk_accuse_icon_night = 2114453832;

  /**
   * The static block sets this to 2114453833, between adsdk_accuse_icon_night at 2114453832 and
   * adsdk_ad_video_game_icon at 2114453834. The surrounding inline values therefore stay
   * consecutive across it.
   */
  public static final int adsdk_ad_icon_default;

  public static final int adsdk_ad_video_game_icon = 2114453834;

  /**
   * After adsdk_ad_video_game_icon at 2114453834, the next value used in this class is 2114453838.
   */
  public static final int adsdk_b_feeds_activation_enter_normal = 2114453838;

  /**
   * The static block sets this to 2114453839, the bg_night field below to 2114453840 and
   * adsdk_btn_shader_light_big to 2114453841. These three blank fields fill the values between
   * adsdk_b_feeds_activation_enter_normal at 2114453838 and adsdk_dislike_back_arrow at
   * 2114453842.
   */
  public static final int adsdk_bottom_dialog_bg;

  public static final int adsdk_bottom_dialog_bg_night;

  public static final int adsdk_btn_shader_light_big;

  /**
   * This starts eight consecutive inline values, 2114453842 through 2114453849. In each day/night
   * pair the night field is one higher, for example dialog_background 2114453844 and
   * dialog_background_night 2114453845.
   */
  public static final int adsdk_dislike_back_arrow = 2114453842;

  public static final int adsdk_dislike_close = 2114453843;

  public static final int adsdk_dislike_dialog_background = 2114453844;

  public static final int adsdk_dislike_dialog_background_night = 2114453845;

  public static final int adsdk_dislike_dialog_down_arrow = 2114453846;

  public static final int adsdk_dislike_dialog_down_arrow_night = 2114453847;

  public static final int adsdk_dislike_dialog_up_arrow = 2114453848;

  public static final int adsdk_dislike_dialog_up_arrow_night = 2114453849;

  /**
   * The static block sets this to 2114453850 and adsdk_icon_more to 2114453851. Those values
   * follow adsdk_dislike_dialog_up_arrow_night at 2114453849 and come before
   * adsdk_incentive_bottom_card_cover_shader at 2114453852.
   */
  public static final int adsdk_icon_close;

  public static final int adsdk_icon_more;

  public static final int adsdk_incentive_bottom_card_cover_shader = 2114453852;

  /**
   * The static block assigns 2114453853 here and 2114453854 to the with_cover field. Those are the
   * two values between the inline 2114453852 above and 2114453855 below.
   */
  public static final int adsdk_incentive_card_close;

  public static final int adsdk_incentive_card_close_with_cover;

  public static final int adsdk_incentive_card_logo_border = 2114453855;

  public static final int adsdk_incentive_detail_dislike = 2114453856;

  public static final int adsdk_incentive_dynamic_bg = 2114453857;

  public static final int adsdk_incentive_end_card_cover_bottom = 2114453858;

  public static final int adsdk_incentive_ending_card_bg = 2114453859;

  public static final int adsdk_incentive_slide_top_line = 2114453860;

  /**
   * The two portrait dislike close fields get 2114453861 and 2114453862 in the static block. This
   * keeps the sequence unbroken from adsdk_incentive_slide_top_line at 2114453860 to
   * adsdk_replay_new_style at 2114453863.
   */
  public static final int adsdk_portrait_ad_card_dislike_close;

  public static final int adsdk_portrait_ad_dislike_close;

  public static final int adsdk_replay_new_style = 2114453863;

  /**
   * The static block gives this 2114453864 and adsdk_shape_ad_video_bg 2114453865, which fill the
   * values between adsdk_replay_new_style at 2114453863 and adsdk_tag_bg at 2114453866.
   */
  public static final int adsdk_shader_small;

  public static final int adsdk_shape_ad_video_bg;

  public static final int adsdk_tag_bg = 2114453866;

  public static final int adsdk_title_back_normal = 2114453867;

  /**
   * The static block assigns 2114453868, the value between adsdk_title_back_normal at 2114453867
   * and adsdk_titlebar_back_btn at 2114453869.
   */
  public static final int adsdk_title_back_normal_white;

  public static final int adsdk_titlebar_back_btn = 2114453869;

  /**
   * The static block assigns 2114453870. The inline values then continue from 2114453871 to
   * 2114453878 at adsdk_why_ad_night.
   */
  public static final int adsdk_video_exitfullscreen;

  public static final int adsdk_video_full_control_progress_area_bg = 2114453871;

  public static final int adsdk_video_outer_progress = 2114453872;

  public static final int adsdk_video_outer_progress_above = 2114453873;

  public static final int adsdk_video_play = 2114453874;

  public static final int adsdk_video_seekbar_thumb = 2114453875;

  public static final int adsdk_video_title_local_bg = 2114453876;

  public static final int adsdk_why_ad = 2114453877;

  public static final int adsdk_why_ad_night = 2114453878;

  /**
   * Values jump from 2114453878 to 2114453883 here. avd_show_password follows at 2114453884.
   */
  public static final int avd_hide_password = 2114453883;

  public static final int avd_show_password = 2114453884;

  /**
   * The four blank fields here get 2114453890, 2114453901, 2114453932 and 2114453933 in the static
   * block. Only btn_check_off and btn_check_on are adjacent to each other, at one below the inline
   * btn_checkbox_checked_mtrl value of 2114453934.
   */
  public static final int barrage_view;

  public static final int big_shader;

  public static final int btn_check_off;

  public static final int btn_check_on;

  /**
   * The four btn_checkbox_ fields take 2114453934 to 2114453937 in order. The two btn_radio pairs
   * below are not contiguous with them: 2114453941 and 2114453942, then 2114453944 and 2114453945.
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
   * These two fields hold 2114453950 and 2114453951. Their names are referenced exactly as
   * declared, including the spelling.
   */
  public static final int channel_shap_red_more = 2114453950;

  public static final int channel_tips_shape_red = 2114453951;

  /**
   * The night variant is one higher, 2114453972 and 2114453973. The design_ fields below then
   * continue from 2114453974 to 2114453978.
   */
  public static final int del_author_icon = 2114453972;

  public static final int del_author_icon_night = 2114453973;

  public static final int design_fab_background = 2114453974;

  public static final int design_ic_visibility = 2114453975;

  public static final int design_ic_visibility_off = 2114453976;

  public static final int design_password_eye = 2114453977;

  public static final int design_snackbar_background = 2114453978;

  public static final int dialog_bg_rom4_0 = 2114453981;

  /**
   * The static block assigns 2114453985, which lies between dialog_bg_rom4_0 at 2114453981 and
   * dislike_dialog_accuse_btn_bg at 2114453996.
   */
  public static final int dialog_burden_feedback_closure;

  public static final int dislike_dialog_accuse_btn_bg = 2114453996;

  /**
   * The static block assigns 2114454037, so this field and the selected and unselected fields
   * below form three consecutive values, 2114454037 to 2114454039.
   */
  public static final int feedback_type_button_bg;

  public static final int feedback_type_button_selected = 2114454038;

  public static final int feedback_type_button_unselected = 2114454039;

  /**
   * The static block assigns 2114454064. The next field, guide_store_book_button, holds
   * 2114454069.
   */
  public static final int gesture_scroll_edge;

  public static final int guide_store_book_button = 2114454069;

  public static final int hot_red_dot = 2114454087;

  public static final int ic_clock_black_24dp = 2114454095;

  public static final int ic_keyboard_black_24dp = 2114454102;

  public static final int ic_m3_chip_check = 2114454105;

  public static final int ic_m3_chip_checked_circle = 2114454106;

  public static final int ic_m3_chip_close = 2114454107;

  public static final int ic_mtrl_checked_circle = 2114454113;

  public static final int ic_mtrl_chip_checked_black = 2114454114;

  public static final int ic_mtrl_chip_checked_circle = 2114454115;

  public static final int ic_mtrl_chip_close_circle = 2114454116;

  /**
   * The small variant below is set to 2114454118 in the static block, one above this field's
   * 2114454117.
   */
  public static final int ic_no_picture_mode_large = 2114454117;

  public static final int ic_no_picture_mode_small;

  /**
   * The static block gives these two download button fields the adjacent values 2114454154 and
   * 2114454155.
   */
  public static final int icon_download_btn_immediately_appointment_game;

  public static final int icon_download_btn_open_detail;

  /**
   * These two blank fields get 2114454166 and 2114454167. With the inline icon_shape_red at
   * 2114454168 and the two sound fields at 2114454169 and 2114454170, they make an unbroken run
   * that stops before icon_title_back at 2114454172.
   */
  public static final int icon_reply_to_original;

  public static final int icon_reply_to_original_selected;

  public static final int icon_shape_red = 2114454168;

  public static final int icon_sound_close;

  public static final int icon_sound_open;

  /**
   * Each title icon and its night variant differ by one: back is 2114454172 and 2114454173,
   * forward is 2114454174 and 2114454175.
   */
  public static final int icon_title_back = 2114454172;

  public static final int icon_title_back_night = 2114454173;

  public static final int icon_title_forward = 2114454174;

  public static final int icon_title_forward_night = 2114454175;

  public static final int incentive_ad_banner_app_icon_bg = 2114454187;

  public static final int incentive_ad_top_bg = 2114454188;

  public static final int incentive_video_ratingbar = 2114454191;

  public static final int incentive_video_top_bg = 2114454192;

  /**
   * The static block assigns input_feedback_blank 2114454194 and install_ad 2114454195. Both come
   * just after incentive_video_top_bg at 2114454192.
   */
  public static final int input_feedback_blank;

  public static final int install_ad;

  public static final int loading_web_guide_go_read_button_bg = 2114454260;

  /**
   * The eight m3_ fields hold 2114454277 to 2114454284, one per field. main_page_bg continues the
   * run at 2114454285 and main_page_bg_gauss at 2114454286.
   */
  public static final int m3_appbar_background = 2114454277;

  public static final int m3_popupmenu_background_overlay = 2114454278;

  public static final int m3_radiobutton_ripple = 2114454279;

  public static final int m3_selection_control_ripple = 2114454280;

  public static final int m3_tabs_background = 2114454281;

  public static final int m3_tabs_line_indicator = 2114454282;

  public static final int m3_tabs_rounded_line_indicator = 2114454283;

  public static final int m3_tabs_transparent_background = 2114454284;

  public static final int main_page_bg = 2114454285;

  public static final int main_page_bg_gauss = 2114454286;

  /**
   * Ten material_ fields run from 2114454291 to 2114454300 with no gaps: 300 − 291 + 1 = 10.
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
   * The ten mtrl_ fields take 2114454328 to 2114454337. navigation_empty_icon follows at
   * 2114454340.
   */
  public static final int mtrl_dialog_background = 2114454328;

  public static final int mtrl_dropdown_arrow = 2114454329;

  public static final int mtrl_ic_arrow_drop_down = 2114454330;

  public static final int mtrl_ic_arrow_drop_up = 2114454331;

  public static final int mtrl_ic_cancel = 2114454332;

  public static final int mtrl_ic_error = 2114454333;

  public static final int mtrl_navigation_bar_item_background = 2114454334;

  public static final int mtrl_popupmenu_background = 2114454335;

  public static final int mtrl_popupmenu_background_overlay = 2114454336;

  public static final int mtrl_tabs_default_indicator = 2114454337;

  public static final int navigation_empty_icon = 2114454340;

  /**
   * The static block assigns 2114454341, 2114454343 and 2114454344 to these three blank fields.
   * The values sit between navigation_empty_icon at 2114454340 and news_dislike_accuse_icon at
   * 2114454346.
   */
  public static final int net_black_bg_tip_btn_bg;

  public static final int net_icon_reply_to_original_selected;

  public static final int new_checkbox_origin_normal;

  /**
   * The seven news_dislike_ fields hold 2114454346 to 2114454352 consecutively.
   */
  public static final int news_dislike_accuse_icon = 2114454346;

  public static final int news_dislike_bubble = 2114454347;

  public static final int news_dislike_close = 2114454348;

  public static final int news_dislike_knob_bottom = 2114454349;

  public static final int news_dislike_knob_bottom_new = 2114454350;

  public static final int news_dislike_knob_top = 2114454351;

  public static final int news_dislike_recycle = 2114454352;

  public static final int not_interest_icon = 2114454356;

  public static final int not_interest_icon_night = 2114454357;

  /**
   * The seven fields from notification_action_background to notification_bg_normal_pressed hold
   * 2114454358 to 2114454364. The next value is 2114454367.
   */
  public static final int notification_action_background = 2114454358;

  public static final int notification_bg = 2114454359;

  public static final int notification_bg_low = 2114454360;

  public static final int notification_bg_low_normal = 2114454361;

  public static final int notification_bg_low_pressed = 2114454362;

  public static final int notification_bg_normal = 2114454363;

  public static final int notification_bg_normal_pressed = 2114454364;

  public static final int notification_icon_background = 2114454367;

  /**
   * These four fields hold 2114454382 to 2114454385, one apart.
   */
  public static final int notification_template_icon_bg = 2114454382;

  public static final int notification_template_icon_low_bg = 2114454383;

  public static final int notification_tile_bg = 2114454384;

  public static final int notify_panel_notification_icon_bg = 2114454385;

  /**
   * The novel_ values are spread out: 2114454388, 2114454415, 2114454438, 2114454453 to
   * 2114454455, 2114454474 and 2114454479. Their order follows the names, not a fixed step.
   */
  public static final int novel_ad_dislike_entrance_bg = 2114454388;

  public static final int novel_cash_rights_gold = 2114454415;

  public static final int novel_deeplink_gold_icon = 2114454438;

  public static final int novel_incentive_ad_middle_cover = 2114454453;

  public static final int novel_incentive_ad_tip = 2114454454;

  public static final int novel_incentive_vertical_cover = 2114454455;

  public static final int novel_open_app_gold_icon_bg = 2114454474;

  public static final int novel_os2_layout_background_style = 2114454479;

  /**
   * The static block assigns 2114454568. The torviria_ run below starts at 2114454575.
   */
  public static final int open_ad;

  /**
   * This starts 52 consecutive values, 2114454575 to 2114454626, ending at
   * torviria_vcheckbox_picture_part_on_normal_light_rom14_0. Where a rom13_5 and a rom14_0 field
   * share the rest of a name, the rom14_0 one is one higher, for example 2114454583 and
   * 2114454584.
   */
  public static final int torviria_anim_fab_rom14_0 = 2114454575;

  public static final int torviria_dialog_background_rom13_5 = 2114454576;

  public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2114454577;

  public static final int torviria_sheet_bg_rom14_0 = 2114454578;

  public static final int torviria_sheet_exit_no_color_rom14_0 = 2114454579;

  public static final int torviria_sheet_exit_rom14_0 = 2114454580;

  public static final int torviria_sheet_handle_bar_rom14_0 = 2114454581;

  public static final int torviria_toolbar_icon_back_rom13_5 = 2114454582;

  public static final int torviria_vcheckbox_all_none_anim_off_light_rom13_5 = 2114454583;

  public static final int torviria_vcheckbox_all_none_anim_off_light_rom14_0 = 2114454584;

  public static final int torviria_vcheckbox_all_none_anim_on_light_rom13_5 = 2114454585;

  public static final int torviria_vcheckbox_all_none_anim_on_light_rom14_0 = 2114454586;

  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5 = 2114454587;

  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0 = 2114454588;

  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5 = 2114454589;

  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0 = 2114454590;

  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5 = 2114454591;

  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0 = 2114454592;

  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5 = 2114454593;

  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0 = 2114454594;

  public static final int torviria_vcheckbox_all_part_anim_off_light_rom13_5 = 2114454595;

  public static final int torviria_vcheckbox_all_part_anim_off_light_rom14_0 = 2114454596;

  public static final int torviria_vcheckbox_all_part_anim_on_light_rom13_5 = 2114454597;

  public static final int torviria_vcheckbox_all_part_anim_on_light_rom14_0 = 2114454598;

  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5 = 2114454599;

  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0 = 2114454600;

  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5 = 2114454601;

  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0 = 2114454602;

  public static final int torviria_vcheckbox_dialog_off_normal_light_rom13_5 = 2114454603;

  public static final int torviria_vcheckbox_dialog_off_normal_light_rom14_0 = 2114454604;

  public static final int torviria_vcheckbox_dialog_on_normal_light_rom13_5 = 2114454605;

  public static final int torviria_vcheckbox_dialog_on_normal_light_rom14_0 = 2114454606;

  public static final int torviria_vcheckbox_off_normal_light_rom13_5 = 2114454607;

  public static final int torviria_vcheckbox_off_normal_light_rom14_0 = 2114454608;

  public static final int torviria_vcheckbox_on_normal_light_rom13_5 = 2114454609;

  public static final int torviria_vcheckbox_on_normal_light_rom14_0 = 2114454610;

  public static final int torviria_vcheckbox_part_none_anim_off_light_rom13_5 = 2114454611;

  public static final int torviria_vcheckbox_part_none_anim_off_light_rom14_0 = 2114454612;

  public static final int torviria_vcheckbox_part_none_anim_on_light_rom13_5 = 2114454613;

  public static final int torviria_vcheckbox_part_none_anim_on_light_rom14_0 = 2114454614;

  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5 = 2114454615;

  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0 = 2114454616;

  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5 = 2114454617;

  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0 = 2114454618;

  public static final int torviria_vcheckbox_part_on_normal_light_rom13_5 = 2114454619;

  public static final int torviria_vcheckbox_part_on_normal_light_rom14_0 = 2114454620;

  public static final int torviria_vcheckbox_picture_off_normal_light_rom13_5 = 2114454621;

  public static final int torviria_vcheckbox_picture_off_normal_light_rom14_0 = 2114454622;

  public static final int torviria_vcheckbox_picture_on_normal_light_rom13_5 = 2114454623;

  public static final int torviria_vcheckbox_picture_on_normal_light_rom14_0 = 2114454624;

  public static final int torviria_vcheckbox_picture_part_on_normal_light_rom13_5 = 2114454625;

  public static final int torviria_vcheckbox_picture_part_on_normal_light_rom14_0 = 2114454626;

  /**
   * After 2114454626 the values resume at 2114454633. These three long-named fields take
   * 2114454633 to 2114454635, with each initializer on the line after its declaration.
   */
  public static final int torviria_vlauncher_splash_adview_fullscreen_apptagcontainer_bg_rom13_5 =
      2114454633;

  public static final int torviria_vlauncher_splash_adview_fullscreen_skipviewcontainer_bg_rom13_5 =
      2114454634;

  public static final int torviria_vlauncher_splash_adview_notfullscreen_skipviewcontainer_bg_rom13_5 =
      2114454635;

  /**
   * From here to torviria_vtoolbar_icon_voice_rom13_5 there are 72 fields holding 2114454636 to
   * 2114454707 with no gaps: 707 − 636 + 1 = 72.
   */
  public static final int torviria_vprogress_light_change_color_rom12_0 = 2114454636;

  public static final int torviria_vprogress_light_change_color_rom13_5 = 2114454637;

  public static final int torviria_vprogress_light_drawable_rom12_0 = 2114454638;

  public static final int torviria_vprogress_light_rom12_0 = 2114454639;

  public static final int torviria_vprogress_light_rom13_5 = 2114454640;

  public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2114454641;

  public static final int torviria_vprogress_light_v17_rom13_5 = 2114454642;

  public static final int torviria_vradiobutton_light_anim_off_rom13_5 = 2114454643;

  public static final int torviria_vradiobutton_light_anim_on_rom13_5 = 2114454644;

  public static final int torviria_vradiobutton_off_normal_light_rom13_5 = 2114454645;

  public static final int torviria_vradiobutton_on_normal_light_rom13_5 = 2114454646;

  public static final int torviria_vtablayout_default_indicator_rom13_0 = 2114454647;

  public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2114454648;

  public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2114454649;

  public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2114454650;

  public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2114454651;

  public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2114454652;

  public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2114454653;

  public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2114454654;

  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2114454655;

  public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2114454656;

  public static final int torviria_vtoolbar_icon_add_rom13_5 = 2114454657;

  public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2114454658;

  public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2114454659;

  public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2114454660;

  public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2114454661;

  public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 2114454662;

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

  public static final int torviria_vtoolbar_icon_label_rom13_5 = 2114454678;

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

  public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2114454693;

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
   * The static block assigns 2114454708, one past torviria_vtoolbar_icon_voice_rom13_5 at
   * 2114454707. play_controls_pause then holds 2114454718.
   */
  public static final int os_eleven_back;

  public static final int play_controls_pause = 2114454718;

  public static final int play_controls_play = 2114454719;

  public static final int portrait_video_detail_play_icon = 2114454722;

  public static final int qy_splash_logo = 2114454734;

  public static final int reader_dislike_popup_button_bg = 2114454754;

  public static final int reader_dislike_popup_watch_video = 2114454755;

  /**
   * right_icon, the rubbish pair and screen_logo hold four consecutive values, 2114454800 to
   * 2114454803. As with the other night pairs, rubbish_icon_night is one above rubbish_icon.
   */
  public static final int right_icon = 2114454800;

  public static final int rubbish_icon = 2114454801;

  public static final int rubbish_icon_night = 2114454802;

  public static final int screen_logo = 2114454803;

  /**
   * The static block assigns 2114454805 here, then 2114454829 and 2114454830 to the two
   * shape_feedback fields. All three fall between screen_logo at 2114454803 and shield_icon at
   * 2114454842.
   */
  public static final int search_feedback_dialog_bg;

  public static final int shape_feedback_button_bg;

  public static final int shape_feedback_button_bg_ash;

  public static final int shield_icon = 2114454842;

  public static final int shield_icon_night = 2114454843;

  /**
   * The small video pair holds 2114454902 and 2114454903. The star fields run 2114454908 to
   * 2114454910, and start_capture_btn follows at 2114454911.
   */
  public static final int small_video_play = 2114454902;

  public static final int small_video_tip_btn_bg = 2114454903;

  public static final int star_half = 2114454908;

  public static final int star_off = 2114454909;

  public static final int star_on = 2114454910;

  public static final int start_capture_btn = 2114454911;

  /**
   * The next three values are 2114454933, 2114454945, and then 2114454947 and 2114454948 for the
   * two tooltip frames.
   */
  public static final int test_custom_background = 2114454933;

  public static final int titlebar_back = 2114454945;

  public static final int tooltip_frame_dark = 2114454947;

  public static final int tooltip_frame_light = 2114454948;

  public static final int vertical_ad_bottom_layout_bg = 2114454960;

  /**
   * From video_bottom_bg to video_wifi there are 30 fields holding 2114454962 to 2114454991
   * consecutively. Inline and static-block fields are mixed in this run: video_brightness gets
   * 2114454963 from the static block, and video_controller_view_display_area_bg holds 2114454965
   * inline.
   */
  public static final int video_bottom_bg = 2114454962;

  /**
   * The static block assigns 2114454963 here and 2114454964 to video_control_bg. They fill the run
   * between video_bottom_bg at 2114454962 and the display area fields at 2114454965.
   */
  public static final int video_brightness;

  public static final int video_control_bg;

  public static final int video_controller_view_display_area_bg = 2114454965;

  public static final int video_controller_view_display_area_progress = 2114454966;

  /**
   * The four display forward and rewind fields get 2114454967 to 2114454970 in the static block.
   * The inline video_endcard_replay follows at 2114454971.
   */
  public static final int video_display_forward;

  public static final int video_display_forward_full;

  public static final int video_display_rewind;

  public static final int video_display_rewind_full;

  public static final int video_endcard_replay = 2114454971;

  public static final int video_guide = 2114454972;

  public static final int video_guide2 = 2114454973;

  /**
   * The six blank fields from video_lock to video_play_full get 2114454974 to 2114454979. This
   * continues after video_guide2 at 2114454973 and reaches video_replay_full at 2114454980.
   */
  public static final int video_lock;

  public static final int video_mobile;

  public static final int video_pause;

  public static final int video_pause_full;

  public static final int video_play;

  public static final int video_play_full;

  public static final int video_replay_full = 2114454980;

  public static final int video_seekbar_thumb_normal = 2114454981;

  public static final int video_seekbar_thumb_pressed = 2114454982;

  public static final int video_share = 2114454983;

  /**
   * The static block assigns 2114454984, between video_share at 2114454983 and video_title_bg at
   * 2114454985.
   */
  public static final int video_title_back;

  public static final int video_title_bg = 2114454985;

  public static final int video_title_line = 2114454986;

  /**
   * These five blank fields, from video_unlock to video_wifi, get 2114454987 to 2114454991. That
   * completes the video run just before the vigour_ fields start at 2114454992.
   */
  public static final int video_unlock;

  public static final int video_volume;

  public static final int video_volume_close;

  public static final int video_web_fullscreen;

  public static final int video_wifi;

  /**
   * The 24 vigour_ fields hold 2114454992 to 2114455015 with no gaps: 1015 − 992 + 1 = 24.
   */
  public static final int vigour_alert_dialog_btn_background_cancel = 2114454992;

  public static final int vigour_alert_dialog_btn_background_del = 2114454993;

  public static final int vigour_alert_dialog_btn_background_ok = 2114454994;

  public static final int vigour_alert_dialog_btn_normal_cancel = 2114454995;

  public static final int vigour_alert_dialog_btn_normal_del = 2114454996;

  public static final int vigour_alert_dialog_btn_normal_ok = 2114454997;

  public static final int vigour_alert_dialog_btn_pressed_cancel = 2114454998;

  public static final int vigour_alert_dialog_btn_pressed_del = 2114454999;

  public static final int vigour_alert_dialog_btn_pressed_ok = 2114455000;

  public static final int vigour_btn_hightlight_background = 2114455001;

  public static final int vigour_btn_hightlight_background_normal = 2114455002;

  public static final int vigour_btn_hightlight_background_pressed = 2114455003;

  public static final int vigour_btn_normal_background = 2114455004;

  public static final int vigour_edittext_bold_line_background = 2114455005;

  public static final int vigour_edittext_line_background = 2114455006;

  public static final int vigour_seekbar_displaysize_progressdrawable = 2114455007;

  public static final int vigour_seekbar_fontadapt_progressdrawable = 2114455008;

  public static final int vigour_seekbar_level_horizontal_light = 2114455009;

  public static final int vigour_seekbar_level_horizontal_light_os2_5 = 2114455010;

  public static final int vigour_seekbar_level_thumb_light = 2114455011;

  public static final int vigour_seekbar_level_thumb_normal_light = 2114455012;

  public static final int vigour_seekbar_level_thumb_os25 = 2114455013;

  public static final int vigour_seekbar_level_tick_mark = 2114455014;

  public static final int vigour_seekbar_level_tick_mark_os2_5 = 2114455015;

  /**
   * The 17 vui_icon_default_ fields hold 2114455124 to 2114455140 in text order, not by the number
   * in the name. For example, default_10 is 2114455125, one above default_1, while default_2 is
   * 2114455131. A value cannot be worked out from the number in a name.
   */
  public static final int vui_icon_default_1 = 2114455124;

  public static final int vui_icon_default_10 = 2114455125;

  public static final int vui_icon_default_11 = 2114455126;

  public static final int vui_icon_default_12 = 2114455127;

  public static final int vui_icon_default_13 = 2114455128;

  public static final int vui_icon_default_15 = 2114455129;

  public static final int vui_icon_default_1_night = 2114455130;

  public static final int vui_icon_default_2 = 2114455131;

  public static final int vui_icon_default_3 = 2114455132;

  public static final int vui_icon_default_3_day = 2114455133;

  public static final int vui_icon_default_3_night = 2114455134;

  public static final int vui_icon_default_4 = 2114455135;

  public static final int vui_icon_default_5 = 2114455136;

  public static final int vui_icon_default_5_day = 2114455137;

  public static final int vui_icon_default_5_night = 2114455138;

  public static final int vui_icon_default_7_night = 2114455139;

  public static final int vui_icon_default_9 = 2114455140;

  /**
   * Values skip 2114455141 and then run from 2114455142 here to vui_icon_title_upload at
   * 2114455205. That is 64 fields with no gaps.
   */
  public static final int vui_icon_other_arrow = 2114455142;

  public static final int vui_icon_other_close = 2114455143;

  public static final int vui_icon_other_copy = 2114455144;

  public static final int vui_icon_other_copy_small = 2114455145;

  public static final int vui_icon_other_delete = 2114455146;

  public static final int vui_icon_other_delete_biggest = 2114455147;

  public static final int vui_icon_other_delete_up = 2114455148;

  public static final int vui_icon_other_edit = 2114455149;

  public static final int vui_icon_other_eyes_close = 2114455150;

  public static final int vui_icon_other_eyes_close_biggest = 2114455151;

  public static final int vui_icon_other_eyes_open = 2114455152;

  public static final int vui_icon_other_eyes_open_biggest = 2114455153;

  public static final int vui_icon_other_more = 2114455154;

  public static final int vui_icon_other_right_arrow = 2114455155;

  public static final int vui_icon_other_setting = 2114455156;

  public static final int vui_icon_other_tips_card = 2114455157;

  public static final int vui_icon_other_warning = 2114455158;

  public static final int vui_icon_pop_account = 2114455159;

  public static final int vui_icon_pop_download = 2114455160;

  public static final int vui_icon_pop_explanation = 2114455161;

  public static final int vui_icon_pop_history = 2114455162;

  public static final int vui_icon_pop_import = 2114455163;

  public static final int vui_icon_pop_record = 2114455164;

  public static final int vui_icon_searchbox_ad_defend = 2114455165;

  public static final int vui_icon_searchbox_camera = 2114455166;

  public static final int vui_icon_searchbox_close = 2114455167;

  public static final int vui_icon_searchbox_cool_close = 2114455168;

  public static final int vui_icon_searchbox_cool_open = 2114455169;

  public static final int vui_icon_searchbox_danger = 2114455170;

  public static final int vui_icon_searchbox_dp_defend = 2114455171;

  public static final int vui_icon_searchbox_lock = 2114455172;

  public static final int vui_icon_searchbox_reader = 2114455173;

  public static final int vui_icon_searchbox_refresh = 2114455174;

  public static final int vui_icon_searchbox_safety = 2114455175;

  public static final int vui_icon_searchbox_scan = 2114455176;

  public static final int vui_icon_searchbox_search = 2114455177;

  public static final int vui_icon_searchbox_search_big = 2114455178;

  public static final int vui_icon_searchbox_search_style = 2114455179;

  public static final int vui_icon_searchbox_voice = 2114455180;

  public static final int vui_icon_searchbox_voice_style = 2114455181;

  public static final int vui_icon_searchbox_webwrap_close = 2114455182;

  public static final int vui_icon_searchbox_webwrap_open = 2114455183;

  public static final int vui_icon_title_add = 2114455184;

  public static final int vui_icon_title_back = 2114455185;

  public static final int vui_icon_title_check = 2114455186;

  public static final int vui_icon_title_clear = 2114455187;

  public static final int vui_icon_title_follow = 2114455188;

  public static final int vui_icon_title_forward = 2114455189;

  public static final int vui_icon_title_help = 2114455190;

  public static final int vui_icon_title_history = 2114455191;

  public static final int vui_icon_title_message = 2114455192;

  public static final int vui_icon_title_mine_day = 2114455193;

  public static final int vui_icon_title_mine_day_biggest = 2114455194;

  public static final int vui_icon_title_mine_night = 2114455195;

  public static final int vui_icon_title_mine_night_biggest = 2114455196;

  public static final int vui_icon_title_more = 2114455197;

  public static final int vui_icon_title_recent_day = 2114455198;

  public static final int vui_icon_title_recent_day_biggest = 2114455199;

  public static final int vui_icon_title_recent_night = 2114455200;

  public static final int vui_icon_title_recent_night_biggest = 2114455201;

  public static final int vui_icon_title_search = 2114455202;

  public static final int vui_icon_title_setting = 2114455203;

  public static final int vui_icon_title_sort = 2114455204;

  public static final int vui_icon_title_upload = 2114455205;

  /**
   * After skipping 2114455206, the 14 vui_icon_tool_ fields hold 2114455207 to 2114455220.
   */
  public static final int vui_icon_tool_batch_convert = 2114455207;

  public static final int vui_icon_tool_clear = 2114455208;

  public static final int vui_icon_tool_close = 2114455209;

  public static final int vui_icon_tool_collect = 2114455210;

  public static final int vui_icon_tool_copy = 2114455211;

  public static final int vui_icon_tool_delete = 2114455212;

  public static final int vui_icon_tool_edit = 2114455213;

  public static final int vui_icon_tool_folder = 2114455214;

  public static final int vui_icon_tool_key = 2114455215;

  public static final int vui_icon_tool_more = 2114455216;

  public static final int vui_icon_tool_pause = 2114455217;

  public static final int vui_icon_tool_sync = 2114455218;

  public static final int vui_icon_tool_transfer = 2114455219;

  public static final int vui_icon_tool_transmission = 2114455220;

  /**
   * This holds the highest value in the class, 2114455248.
   */
  public static final int weex_error = 2114455248;

  // Assigned at class initialization, so these values are not compile-time constants.
  static {
    // The assignments run in the order written, once, when the class is initialized. Because these
    // fields are not constants, the first read of any of them from another class triggers that
    // initialization. Reading one of the inline constants does not trigger it, because javac has
    // already copied the constant into the reading class.
    ad_button_division_line = 2114453829;
    ad_video_replay = 2114453830;
    adsdk_ad_icon_default = 2114453833;
    adsdk_bottom_dialog_bg = 2114453839;
    adsdk_bottom_dialog_bg_night = 2114453840;
    adsdk_btn_shader_light_big = 2114453841;
    adsdk_icon_close = 2114453850;
    adsdk_icon_more = 2114453851;
    adsdk_incentive_card_close = 2114453853;
    adsdk_incentive_card_close_with_cover = 2114453854;
    adsdk_portrait_ad_card_dislike_close = 2114453861;
    adsdk_portrait_ad_dislike_close = 2114453862;
    adsdk_shader_small = 2114453864;
    adsdk_shape_ad_video_bg = 2114453865;
    adsdk_title_back_normal_white = 2114453868;
    adsdk_video_exitfullscreen = 2114453870;
    // barrage_view gets 2114453890 and big_shader gets 2114453901. Each lands in a gap between the
    // inline values declared near them.
    barrage_view = 2114453890;
    big_shader = 2114453901;
    btn_check_off = 2114453932;
    btn_check_on = 2114453933;
    // Each value here must match the spot its field occupies among the inline values. For example,
    // 2114453985 sits between dialog_bg_rom4_0 at 2114453981 and dislike_dialog_accuse_btn_bg at
    // 2114453996.
    dialog_burden_feedback_closure = 2114453985;
    feedback_type_button_bg = 2114454037;
    gesture_scroll_edge = 2114454064;
    ic_no_picture_mode_small = 2114454118;
    icon_download_btn_immediately_appointment_game = 2114454154;
    icon_download_btn_open_detail = 2114454155;
    icon_reply_to_original = 2114454166;
    icon_reply_to_original_selected = 2114454167;
    icon_sound_close = 2114454169;
    icon_sound_open = 2114454170;
    input_feedback_blank = 2114454194;
    install_ad = 2114454195;
    // 2114454342 is skipped between these two assignments. It is not held by any field in this
    // class.
    net_black_bg_tip_btn_bg = 2114454341;
    net_icon_reply_to_original_selected = 2114454343;
    new_checkbox_origin_normal = 2114454344;
    open_ad = 2114454568;
    os_eleven_back = 2114454708;
    search_feedback_dialog_bg = 2114454805;
    shape_feedback_button_bg = 2114454829;
    shape_feedback_button_bg_ash = 2114454830;
    // The assignments from here to video_wifi interleave with the inline video_ values to form the
    // unbroken run from 2114454962 to 2114454991. Changing one of these numbers could make it
    // equal to an inline neighbour.
    video_brightness = 2114454963;
    video_control_bg = 2114454964;
    video_display_forward = 2114454967;
    video_display_forward_full = 2114454968;
    video_display_rewind = 2114454969;
    video_display_rewind_full = 2114454970;
    video_lock = 2114454974;
    video_mobile = 2114454975;
    video_pause = 2114454976;
    video_pause_full = 2114454977;
    video_play = 2114454978;
    video_play_full = 2114454979;
    video_title_back = 2114454984;
    video_unlock = 2114454987;
    video_volume = 2114454988;
    video_volume_close = 2114454989;
    video_web_fullscreen = 2114454990;
    video_wifi = 2114454991;
  }
}
