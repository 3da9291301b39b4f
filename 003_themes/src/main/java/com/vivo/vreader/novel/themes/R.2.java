package com.vivo.vreader.novel.themes;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int chapter_end_gold_incentive_desc_text_color = 0x7f010000;

    public static final int chapter_end_gold_incentive_text_color = 0x7f010001;

    public static final int incentive_video_entrance_text_color = 0x7f010002;

    public static final int module_novel_reader_ad_bkg = 0x7f010003;

    public static final int module_novel_reader_ad_btn_normal_color = 0x7f010004;

    public static final int module_novel_reader_ad_btn_progress = 0x7f010005;

    public static final int module_novel_reader_ad_empty_click_hint_color = 0x7f010006;

    public static final int module_novel_reader_ad_extra_top_bkg = 0x7f010007;

    public static final int module_novel_reader_ad_no_pic_color = 0x7f010008;

    public static final int module_novel_reader_ad_pic_stroke = 0x7f010009;

    public static final int module_novel_reader_ad_text = 0x7f01000a;

    public static final int module_novel_reader_ad_title_color = 0x7f01000b;

    public static final int module_novel_reader_add_bookshelf_text_color = 0x7f01000c;

    public static final int module_novel_reader_back_icon_color = 0x7f01000d;

    public static final int module_novel_reader_bg_color = 0x7f01000e;

    public static final int module_novel_reader_brightness_bar_filled_color = 0x7f01000f;

    public static final int module_novel_reader_brightness_bar_unfilled_color = 0x7f010010;

    public static final int module_novel_reader_gold_bg_color = 0x7f010011;

    public static final int module_novel_reader_gold_text_color = 0x7f010012;

    public static final int module_novel_reader_gold_text_color_obtained_highlight = 0x7f010013;

    public static final int module_novel_reader_header_text_color = 0x7f010014;

    public static final int module_novel_reader_main_color = 0x7f010015;

    public static final int module_novel_reader_menu_bg_color = 0x7f010016;

    public static final int module_novel_reader_menu_split_line_color = 0x7f010017;

    public static final int module_novel_reader_pop_window_bg_color = 0x7f010018;

    public static final int module_novel_reader_pop_window_line_color = 0x7f010019;

    public static final int module_novel_reader_pop_window_text_color = 0x7f01001a;

    public static final int module_novel_reader_record_initial_bar_fill_color = 0x7f01001b;

    public static final int module_novel_reader_record_initial_bar_initial_thumb = 0x7f01001c;

    public static final int module_novel_reader_record_initial_bar_unfilled_color = 0x7f01001d;

    public static final int module_novel_reader_setting_text_selected = 0x7f01001e;

    public static final int module_novel_reader_setting_text_unselected = 0x7f01001f;

    public static final int module_novel_reader_text_tips_color = 0x7f010020;

    public static final int monsterui_setting_button_close_bg_color = 0x7f010021;

    public static final int monsterui_setting_button_close_left_color = 0x7f010022;

    public static final int novel_reader_book_chapter_ad_download_button_bg_complete = 0x7f010023;

    public static final int novel_reader_bot_listen_bg = 0x7f010024;

    public static final int novel_reader_bot_listen_weak_bg = 0x7f010025;

    public static final int novel_reader_coin_no_transparent_bg = 0x7f010026;

    public static final int novel_reader_cpd_ad_app_desc = 0x7f010027;

    public static final int novel_reader_cpd_ad_app_name = 0x7f010028;

    public static final int novel_reader_cpd_ad_bkg_new = 0x7f010029;

    public static final int novel_reader_cpd_ad_tag = 0x7f01002a;

    public static final int novel_reader_cpd_ad_title_color = 0x7f01002b;

    public static final int novel_reader_shortcut_banner_button_text_color = 0x7f01002c;

    public static final int novel_reader_shortcut_banner_message_text_color = 0x7f01002d;

    public static final int novel_reader_shortcut_banner_title_text_color = 0x7f01002e;

    public static final int novel_store_directory_divider = 0x7f01002f;

    public static final int novel_store_directory_item_cache = 0x7f010030;

    public static final int novel_store_directory_item_highlight = 0x7f010031;

    public static final int novel_store_directory_item_no_cache = 0x7f010032;

    public static final int novel_store_directory_net_retry = 0x7f010033;

    public static final int novel_store_directory_net_retry_hint = 0x7f010034;

    public static final int novel_store_directory_reader_background = 0x7f010035;

    public static final int novel_store_directory_text = 0x7f010036;

    public static final int read_mode_menu_dialog_bottom_divider_color = 0x7f010037;

    public static final int reader_intro_page_author_color = 0x7f010038;

    public static final int reader_intro_page_description_color = 0x7f010039;

    public static final int reader_intro_page_intro_title_color = 0x7f01003a;

    public static final int reader_intro_page_label_text_color = 0x7f01003b;

    public static final int reader_intro_page_more_message_text_color = 0x7f01003c;

    public static final int reader_intro_page_popularity_text_color = 0x7f01003d;

    public static final int reader_intro_page_score_color = 0x7f01003e;

    public static final int reader_intro_page_score_unit_color = 0x7f01003f;

    public static final int reader_intro_page_short_line_color = 0x7f010040;

    public static final int reader_intro_page_title_color = 0x7f010041;

    public static final int reader_intro_page_toast_bg_color = 0x7f010042;

    public static final int selector_reader_settings_page_turn_style_text_color = 0x7f010043;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bookmark_empty = 0x7f020000;

    public static final int empty_file = 0x7f020001;

    public static final int incentive_video_watch_icon = 0x7f020002;

    public static final int module_novel_drawable_reader_button_bg = 0x7f020003;

    public static final int module_novel_drawable_reader_changesource_button_bg = 0x7f020004;

    public static final int module_novel_reader_brightness_seekbar_style = 0x7f020005;

    public static final int module_novel_reader_menu_bg_checked = 0x7f020006;

    public static final int module_novel_reader_progress_pop_window_bg = 0x7f020007;

    public static final int no_net_work = 0x7f020008;

    public static final int novel_incentive_video_button_bg = 0x7f020009;

    public static final int novel_no_books = 0x7f02000a;

    public static final int novel_reader_shortcut_banner_bg = 0x7f02000b;

    public static final int novel_reader_shortcut_banner_button_bg = 0x7f02000c;

    public static final int novel_reader_shortcut_banner_close_img = 0x7f02000d;

    public static final int novel_reader_top_back = 0x7f02000e;

    public static final int novel_reader_top_coin_bg = 0x7f02000f;

    public static final int novel_reader_top_progressbar_rect_not_obtained = 0x7f020010;

    public static final int novel_reader_top_progressbar_rect_not_obtained_bg = 0x7f020011;

    public static final int novel_reader_top_progressbar_rect_obtained_highlight_bg = 0x7f020012;

    public static final int novel_reader_top_view_obtained_highlight_arrow = 0x7f020013;

    public static final int novel_store_directory_fast_slider = 0x7f020014;

    public static final int reader_add_bookshelf_tips_bg = 0x7f020015;

    public static final int reader_cpd_ad_area = 0x7f020016;

    public static final int reader_font_check_siyuan_black = 0x7f020017;

    public static final int reader_font_check_siyuan_song = 0x7f020018;

    public static final int reader_font_progress_bg = 0x7f020019;

    public static final int reader_gold_multiple_bg = 0x7f02001a;

    public static final int reader_intro_label_bg = 0x7f02001b;

    public static final int reader_intro_toast_bg = 0x7f02001c;

    public static final int reader_menu_pop_layout_bg = 0x7f02001d;

    public static final int reader_more_message_icon = 0x7f02001e;

    public static final int reader_settings_page_turn_style_bg_checked = 0x7f02001f;

    public static final int reader_settings_page_turn_style_bg_uncheck = 0x7f020020;

    public static final int reader_source_list_bg = 0x7f020021;

    public static final int reader_source_retry_bg = 0x7f020022;

    public static final int reader_top_gold_arrow = 0x7f020023;

    public static final int record_initial_seekbar_bg = 0x7f020024;

    public static final int record_initial_seekbar_thumb = 0x7f020025;

    public static final int selector_reader_settings_page_turn_style_bg = 0x7f020026;

    public static final int shape_reader_text_size_bg = 0x7f020027;
  }
}
