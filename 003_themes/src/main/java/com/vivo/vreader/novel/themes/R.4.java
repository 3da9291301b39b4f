package com.vivo.vreader.novel.themes;

/** 主题资源常量 */
public final class R {
    private R() { }

    public static final class color {
        private color() { }

        public static final int module_novel_reader_main_color = 0x7f010013; // 阅读页主色
        public static final int incentive_video_entrance_text_color = 0x7f010000; //激励视频文字色
        public static final int module_novel_reader_bg_color = 0x7f01000c; // 阅读页背景色        
        public static final int module_novel_reader_record_initial_bar_fill_color = 0x7f010019; // 顶部书签的滑动背景色
        public static final int module_novel_reader_record_initial_bar_unfilled_color = 0x7f01001b; // 顶部书签的滑动未滑动前的颜色
        public static final int module_novel_reader_record_initial_bar_initial_thumb = 0x7f01001a; // 顶部书签进度的小圆点
        public static final int module_novel_reader_add_bookshelf_text_color = 0x7f01000a; // 阅读页顶部添加书架提示文本颜色
        public static final int novel_reader_cpd_ad_bkg_new = 0x7f010023; // 信息流正常区域背景色
        public static final int novel_reader_cpd_ad_app_desc = 0x7f010021; // 信息流浅色
        public static final int novel_reader_cpd_ad_app_name = 0x7f010022; // 信息流深色
        public static final int novel_reader_cpd_ad_tag = 0x7f010024; // 信息流标签颜色
        public static final int novel_reader_cpd_ad_title_color = 0x7f010025; // 信息流标题颜色
        public static final int selector_reader_settings_page_turn_style_text_color = 0x7f01003d; // 翻页设置文字颜色        
        public static final int module_novel_reader_menu_bg_color = 0x7f010014; // 阅读页底部菜单背景颜色
        public static final int module_novel_reader_gold_progress_bg_color = 0x7f010010; // 阅读页奖励进度背景色
        public static final int module_novel_reader_gold_text_color = 0x7f010011; // 阅读页奖励文本色
        public static final int module_novel_reader_gold_bg_color = 0x7f01000f; // 阅读页奖励背景色
        public static final int module_novel_reader_header_text_color = 0x7f010012; //阅读页顶部文字色
        public static final int module_novel_reader_back_icon_color = 0x7f01000b; // 阅读页返回图标颜色
        public static final int module_novel_reader_menu_split_line_color = 0x7f010015; // 阅读页底部菜单分割线颜色
        public static final int module_novel_reader_setting_text_selected = 0x7f01001c; // 阅读页设置选中文字颜色
        public static final int module_novel_reader_setting_text_unselected = 0x7f01001d; // 阅读页设置未选中文字颜色
        public static final int monsterui_setting_button_close_bg_color = 0x7f01001f; // 选中后的背景颜色
        public static final int monsterui_setting_button_close_left_color = 0x7f010020; // 选中后的左侧背景部分颜色
        public static final int module_novel_reader_text_tips_color = 0x7f01001e;
        public static final int module_novel_reader_ad_extra_top_bkg = 0x7f010005; // 阅读页广告详情页加载页面顶部背景色
        public static final int module_novel_reader_ad_btn_progress = 0x7f010003; // 阅读页广告详情页加载按钮
        public static final int module_novel_reader_ad_empty_click_hint_color = 0x7f010004; // 阅读页广告无图区域可点击文字颜色
        public static final int module_novel_reader_ad_btn_normal_color = 0x7f010002; // 阅读页广告主按钮背景色
        public static final int module_novel_reader_ad_title_color = 0x7f010009; // 深色（1级）
        public static final int module_novel_reader_ad_text = 0x7f010008; // 浅色（2级）
        public static final int module_novel_reader_ad_no_pic_color = 0x7f010006; // 无图区背景色
        public static final int module_novel_reader_ad_bkg = 0x7f010001; // 广告整体背景色
        public static final int module_novel_reader_ad_pic_stroke = 0x7f010007; // 有图描边色

        // 目录的颜色
        public static final int novel_store_directory_divider = 0x7f010029;
        public static final int novel_store_directory_text = 0x7f010030;
        public static final int novel_store_directory_reader_background = 0x7f01002f;
        public static final int novel_store_directory_item_highlight = 0x7f01002b;
        public static final int novel_store_directory_item_no_cache = 0x7f01002c;
        public static final int novel_store_directory_item_cache = 0x7f01002a;
        public static final int novel_store_directory_net_retry = 0x7f01002d;
        public static final int novel_store_directory_net_retry_hint = 0x7f01002e;

        // 读后推荐
        public static final int reader_intro_page_author_color = 0x7f010032;
        public static final int reader_intro_page_title_color = 0x7f01003b;
        public static final int reader_intro_page_intro_title_color = 0x7f010034;
        public static final int reader_intro_page_score_color = 0x7f010038; // 评分
        public static final int reader_intro_page_score_unit_color = 0x7f010039; // 评分单位
        public static final int reader_intro_page_description_color = 0x7f010033; // 书籍介绍文字
        public static final int reader_intro_page_label_text_color = 0x7f010035;
        public static final int reader_intro_page_popularity_text_color = 0x7f010037;
        public static final int reader_intro_page_toast_bg_color = 0x7f01003c;
        public static final int reader_intro_page_short_line_color = 0x7f01003a;
        public static final int reader_intro_page_more_message_text_color = 0x7f010036;

        // 阅读页底部弹出的一系列色值
        public static final int read_mode_menu_dialog_bottom_divider_color = 0x7f010031; // 分割线
        public static final int module_novel_reader_pop_window_text_color = 0x7f010018; // 文字颜色
        public static final int module_novel_reader_pop_window_bg_color = 0x7f010016; // 弹窗背景色
        public static final int module_novel_reader_pop_window_line_color = 0x7f010017; // 弹窗线颜色

        // 底部的快捷方式栏的文字色
        public static final int novel_reader_shortcut_banner_title_text_color = 0x7f010028;
        public static final int novel_reader_shortcut_banner_message_text_color = 0x7f010027;
        public static final int novel_reader_shortcut_banner_button_text_color = 0x7f010026;

        // 横向滑动的seekbar
        public static final int module_novel_reader_brightness_bar_filled_color = 0x7f01000d;
        public static final int module_novel_reader_brightness_bar_unfilled_color = 0x7f01000e;
    }

    public static final class drawable {
        private drawable() { }
        //底部弹窗
        public static final int module_novel_reader_progress_pop_window_bg = 0x7f020008; // 阅读页进度弹窗背景

        // 顶部章节换源
        public static final int reader_source_retry_bg = 0x7f02001e;

        // 目录
        public static final int novel_store_directory_fast_slider = 0x7f02000f;
        public static final int novel_store_directory_lock_icon = 0x7f020010;

        // 书签
        public static final int bookmark_empty = 0x7f020000;

        public static final int no_net_work = 0x7f020009;
        public static final int novel_no_books = 0x7f02000b;

        public static final int reader_font_check_siyuan_black = 0x7f020013;
        public static final int reader_font_check_siyuan_song = 0x7f020014;

        public static final int reader_cpd_ad_area = 0x7f020012;

        // 所有弹出层的背景
        public static final int reader_menu_pop_layout_bg = 0x7f020019;

        public static final int module_novel_reader_brightness_seekbar_style = 0x7f020006;
        public static final int module_novel_reader_menu_bg_checked = 0x7f020007;

        public static final int module_novel_drawable_reader_button_bg = 0x7f020004;
        public static final int module_novel_drawable_reader_changesource_button_bg = 0x7f020005;
        public static final int reader_source_list_bg = 0x7f02001d;

        public static final int reader_settings_page_turn_style_bg_checked = 0x7f02001b; // 翻页设置项背景
        public static final int reader_settings_page_turn_style_bg_uncheck = 0x7f02001c; // 翻页设置项背景
        public static final int selector_reader_settings_page_turn_style_bg = 0x7f020022; // 翻页设置项背景

        // 文字号后面的小方框bg
        public static final int shape_reader_text_size_bg = 0x7f020023;

        public static final int reader_font_progress_bg = 0x7f020015;

        public static final int reader_intro_label_bg = 0x7f020016;
        public static final int reader_more_message_icon = 0x7f02001a;

        public static final int reader_intro_toast_bg = 0x7f020017;

        public static final int record_initial_seekbar_bg = 0x7f020020;
        public static final int incentive_video_watch_icon = 0x7f020003;
        public static final int novel_incentive_video_button_bg = 0x7f02000a;

        public static final int record_initial_seekbar_thumb = 0x7f020021;
        public static final int reader_add_bookshelf_tips_bg = 0x7f020011;
        public static final int reader_top_gold_arrow = 0x7f02001f;

        public static final int chapter_end_gold_entrance = 0x7f020001;
        public static final int empty_file = 0x7f020002;

        public static final int reader_listen_from_page_bg = 0x7f020018;

        public static final int novel_reader_shortcut_banner_bg = 0x7f02000c;
        public static final int novel_reader_shortcut_banner_close_img = 0x7f02000e;
        public static final int novel_reader_shortcut_banner_button_bg = 0x7f02000d;

    }
}
