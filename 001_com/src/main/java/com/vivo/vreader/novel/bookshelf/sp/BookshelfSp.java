/*
 * Declares the bookshelf preference store SP, the key names used with it and a few static helpers
 * that read or write through it. SP is opened at version SP_VERSION. When the store is created, or
 * taken down to exactly SP_VERSION, migrate copies seven values out of four older single-purpose
 * stores into it. The String keys are compile-time constants, so reading one does not initialize
 * this interface. SP is opened only when SP itself or one of the static methods is first used, and
 * AdSdkUtils.getCoreContext() must be usable at that moment. Several keys are written by the other
 * classes in this package, which send the gender keys to AppInitUtils.APP_INIT_PREFS instead of
 * SP.
 */
package com.vivo.vreader.novel.bookshelf.sp;

import androidx.annotation.Keep;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpMigrator;
import com.vivo.vreader.common.sp.SpStore;

@Keep
public interface BookshelfSp {

    /** book shelf config pref */
    int SP_VERSION = 2;
    /**
     * Runs once, during interface initialization. The callback below decides what is copied in
     * when the store's version changes.
     */
    SpStore SP = SpFactory.openSpFull(AdSdkUtils.getCoreContext(),
            "bookshelf_config_pref", SP_VERSION, true, new SpFactory.SpUpgradeCallback() {
                @Override
                public void onCreate(SpStore sp) {
                    // A newly created store has none of the older values, so they are copied in at
                    // once.
                    migrate(sp);
                }
                // An upgrade call copies nothing and leaves existing data as it is.
                @Override
                public void onUpgrade(SpStore sp, int oldVersion, int newVersion) {}

                @Override
                public void onDowngrade(SpStore sp, int oldVersion, int newVersion) {
                    // Only a downgrade that lands exactly on SP_VERSION copies the old values
                    // again. Any other target version leaves the data untouched.
                    if (newVersion == SP_VERSION) {
                        migrate(sp);
                    }
                }

                // Opens each older store at version 1 and makes one call per key on a single
                // migrator, picking migrateLong, migrateBoolean or migrateString to match the kind
                // of value kept under that key. It calls apply only after the last of these calls.
                public final void migrate(SpStore target) {
                    SpMigrator migrator = new SpMigrator(target);

                    /** novel - start advertising free time, is advertising free */
                    SpStore novelIncentiveVideoSp = SpFactory.openSp(AdSdkUtils.getCoreContext(), "novel_incentive_video", 1);
                    migrator.migrateLong(novelIncentiveVideoSp, "start_advertising_free_time");
                    migrator.migrateBoolean(novelIncentiveVideoSp, "is_advertising_free");

                    /** novel - recommand config pref, has_request_recommend_book_succ, last recommand time */
                    SpStore novelRecommendConfigPref = SpFactory.openSp(AdSdkUtils.getCoreContext(), "novel_recommend_config_pref", 1);
                    migrator.migrateBoolean(novelRecommendConfigPref, "key_has_request_recommend_books_successfully");
                    migrator.migrateLong(novelRecommendConfigPref, "key_last_request_time");

                    /** novel skin config, current skin, finger skin */
                    SpStore novelSkinConfigStore = SpFactory.openSp(AdSdkUtils.getCoreContext(), "novel_skin_config", 1);
                    migrator.migrateString(novelSkinConfigStore, "pref_current_skin");
                    migrator.migrateString(novelSkinConfigStore, "pref_skin_finger");

                    /** interceptor config */
                    SpStore moduleInterceptorPopupPref = SpFactory.openSp(AdSdkUtils.getCoreContext(), "intercept_jump_rule", 1);
                    migrator.migrateString(moduleInterceptorPopupPref, "intercept_config_data");

                    // Comes after all seven key calls, so a key added to the migration must be
                    // placed above this line.
                    migrator.apply();
                }
            });

    /**
     * NovelBookshelfPrefs reads and writes this key through AppInitUtils.APP_INIT_PREFS, not SP,
     * and treats a missing value as true.
     */
    String KEY_GENDER_PREFERENCE_LOCAL_CHOSEN = "key_gender_preference_local_chosen";

    String KEY_USER_ID = "key_user_id";
    /** Set once PushInitializer started the push client. */
    String KEY_PUSH_INITIALIZED = "key_push_initialized";

    /**
     * Returns false until the flag has been stored as true.
     */
    static boolean isPushInitialized() {
        return SP.getBoolean(KEY_PUSH_INITIALIZED, false);
    }
    String KEY_HALF_READER_STATE = "KEY_HALF_READER_STATE";
    String KEY_HALF_READER_CONFIG = "KEY_HALF_READER_CONFIG";
    String KEY_IS_FIRST_IN_COMPLETE_APP = "key_is_first_in_complete_app";
    String KEY_REQUEST_PHONE_STATUS_PERMISSION = "key_request_phone_status_permission";
    // 去广告时间
    String KEY_ADVERTISING_FREE_TIME = "key_advertising_free_time";
    String KEY_LAST_REPLACE_NOVEL_HISTORY_FROM_SOURCE_TIME = "key_last_replace_novel_history_from_source_time";
    String KEY_LAST_REPLACE_BOOK_FROM_SOURCE_TIME = "key_last_replace_book_from_source_time";

    /**
     * AES加密密钥参数
     */
    String KEY_LAST_REQUEST_AES_KEY_PARAMS = "key_last_request_aes_key_params";
    String KEY_LAST_REQUEST_AES_KEY_TIME = "key_last_request_aes_key_time";

    String KEY_NEW_CHANNEL_CONFIG = "key_new_channel_config";
    String KEY_BOOKSTORE_NEW_CHANNEL_TITLE = "key_bookstore_new_channel_title";
    String KEY_BOOKSTORE_NEW_CHANNEL_WHITE_IMAGE = "key_bookstore_new_channel_white_image";
    String KEY_BOOKSTORE_NEW_CHANNEL_BLACK_IMAGE = "key_bookstore_new_channel_black_image";
    String KEY_BOOKSTORE_NEW_CHANNEL_GRAY_IMAGE = "key_bookstore_new_channel_gray_image";

    // 所有tab的顺序和展示
    String KEY_TAB_BAR = "key_tab_bar";

    // 书店和有声页tab能否变成发布页
    String KEY_BOOKSTORE_PUB_TAB_ENABLE = "key_bookstore_pub_tab_enable";
    String KEY_BOOKSTORE_PUB_TAB_TITLE = "key_bookstore_pub_tab_title";
    // 日间图标链接
    String KEY_BOOKSTORE_PUB_TAB_DAY_IMAGE = "key_bookstore_pub_tab_day_image";
    // 夜间图标链接
    String KEY_BOOKSTORE_PUB_TAB_NIGHT_IMAGE = "key_bookstore_pub_tab_night_image";

    String KEY_DAILY_FORTUNE_CONFIG_IS_EMPTY = "key_daily_fortune_config_is_empty";
    String KEY_DAILY_SWITCH = "key_daily_switch";
    String KEY_READER_SWITCH_CONFIG = "key_reader_switch_config";
    String KEY_DEEPLINK_JUMP_NOVEL_READER_IS_FIRST_CLICK_GUIDE = "key_deeplink_jump_novel_reader_is_first_click_guide";
    String KEY_DEEPLINK_JUMP_NOVEL_READER_GUIDE_IMAGE_URL = "key_deeplink_jump_novel_reader_guide_image_url";
    String KEY_AD_JUMP_TYPE = "key_ad_jump_type";

    String KEY_TAB_REMIND_STATUE = "key_tab_remind_statue";
    String KEY_RECORDER_BATCH_SYNC_REQUEST_TIME = "key_recorder_batch_sync_request_time";
    // 最后一次上报书籍数量的时间戳
    String KEY_BOOK_NUM_REPORTED_TIME = "key_book_num_reported_time";
    String KEY_FEED_BACK_CONFIG = "key_feed_back_config";
    /**
     * Written by BookStoreTabRecorder.setLastBookStoreTabPage every time a page is set.
     */
    String KEY_LAST_BOOK_STORE_TAB_PAGE = "key_last_book_store_tab_page";

    String KEY_DEEPLINK_JUMP_NOVEL_READER_FREE_TIME = "key_deeplink_jump_novel_reader_free_time";
    String KEY_IS_NEW_USER_CHANNEL_EXPOSURE = "key_is_new_user_channel_exposure";
    String KEY_NEW_USER_CHANNEL_EXPOSURE_TIME = "key_new_user_channel_exposure_time";
    String KEY_LAST_FREE_TIME = "key_last_free_time";

    String KEY_REPORT_ACTIVATION_SUCCESS = "key_report_activation_success";
    String KEY_REPORT_ACTIVATION_FAIL = "key_report_activation_fail";
    String KEY_REPORT_ACTIVATION_DATE = "key_report_activation_date";
    String KEY_REPORT_SECOND_STAY_SUCCESS = "key_report_second_stay_success";
    String KEY_REPORT_SECOND_STAY_DATE = "key_report_second_stay_date";

    /**
     * The stored text drops the key_ prefix that the other keys carry. Because the text is the
     * lookup key, changing it would leave existing values under the old name.
     */
    String KEY_APP_BACK_WELFARE_DIALOG_SHOW = "app_back_welfare_dialog";
    String KEY_LAST_INTO_BOOKSHELF_TIME = "key_last_into_bookshelf_time";

    /**
     * 去广告
     */
    String KEY_ADVERTISING_FREE_FROM_INCENTIVE = "key_advertising_free_from_incentive";
    /**
     * The stored text mixes an upper-case KEY_ with a lower-case rest, and keys are
     * case-sensitive, so it must be kept exactly. NovelBookshelfPrefs.setCloseLoginFailure writes
     * it.
     */
    String KEY_CLOSE_LOGIN_FAILURE = "KEY_close_login_failure";

    String KEY_BROWSER_LOCK_FROM = "key_browser_lock_from";
    String KEY_BROWSER_LOCK_BOOK_SYNC = "key_browser_lock_book_sync";
    String KEY_BROWSER_LOCK_TAKE_AD_FREE = "key_browser_lock_take_ad_free";

    String KEY_INCENTIVE_VIDEO_GUIDE = "KEY_incentive_video_guide";

    /**
     * VOICE_TYPE 听书发音人
     */
    String KEY_VOICE_TYPE = "key_voice_type";

    /**
     * BOOKSHELF_HAS_IMPORT_NOVEL_TXT doc/txt导入
     */
    String KEY_BOOKSHELF_HAS_IMPORT_NOVEL_TXT = "key_bookshelf_has_import_novel_txt";

    /**
     * 浏览器悬浮窗配置
     */
    String KEY_ADD_BOOK_SHELF_FLOAT_CONFIG = "key_add_book_shelf_float_config";
    String KEY_ADD_BOOK_SHELF_FLOAT_BOOK_LIST = "key_add_book_shelf_float_book_list";
    String KEY_ADD_BOOK_SHELF_FLOAT_BOOK_LIST_CLEAR_TIME = "key_add_book_shelf_float_book_list_clear_time";

    /**
     * CPC点击重复控制
     */
    String KEY_CPC_CLICK_REPEAT_CONTROL = "cpc_click_repeat_control";
    String KEY_LAST_SHOW_GENDER_PREFERENCE_DIALOG_TIME = "key_last_show_gender_preference_dialog_time";
    String KEY_SHOW_GENDER_PREFERENCE_DIALOG_TIMES = "key_show_gender_preference_dialog_times";
    /**
     * The stored text differs from the constant name. NovelBookshelfPrefs keeps this value in
     * AppInitUtils.APP_INIT_PREFS and falls back to "0" when it is missing.
     */
    String KEY_GENDER_PREFERENCE = "key_user_gender_preference";

    /** 小说搜索卡片配置 */
    String KEY_NOVEL_SEARCH_CARD_CONFIGS = "key_novel_search_card_configs";
    String KEY_NOVEL_SEARCH_CARD_DETAIL_LIST = "key_novel_search_card_detail_list";
    /**
     * This key and the next use camel-case stored names, unlike most keys here. The text is what
     * existing data is saved under, so it must not be normalized.
     */
    String KEY_NOVEL_ADD_SHELF_READ_COUNT = "novelAddShelfReadCount";
    String KEY_NOVEL_ADD_SHELF_READ_DAY = "novelAddShelfReadDay";
    String KEY_OCPC_READ_DURATION = "key_ocpc_read_duration";
    String KEY_DISABLE_IMEI = "KEY_DISABLE_IMEI";

    /** 挂件 */
    String KEY_PENDANT_CONFIGS = "key_pendant_configs";

    String KEY_SPEED_READ_SHOW_TIME = "key_speed_read_show_time";
    String KEY_SPEED_READ_SHOW_CONDITION = "key_speed_read_show_condition";
    String KEY_SPEED_READ_SHOW_LIMIT = "key_speed_read_show_limit";
    String KEY_SPEED_READ_DAYS = "key_speed_read_days";
    /** 是否开启极速阅读记录 */
    String KEY_SPEED_READ_RECORD_SWITCH = "key_speed_read_record_switch";

    /**  书店是否展示听书channel */
    String KEY_STORE_LISTEN_SWITCH = "key_store_listen_switch";
    /** 金币样式及默认字号配置 */
    String KEY_GOLD_STYLE_AND_DEFAULT_FONT_SIZE = "key_god_style_and_font_size";
    /** 每日领取金币的场景 */
    String KEY_NOVEL_DAILY_OBTAIN_SCENES = "key_novel_daily_obtain_scenes";
    String KEY_NOVEL_DAILY_DIALOG_OPEN_FROM_INFO = "key_novel_daily_dialog_open_from_info";
    /** 点击自动下载开关 */
    String KEY_AD_CLICK_AUTO_DOWNLOAD_SWITCH = "key_ad_click_auto_download_switch";
    /** 应用下载提示开关 */
    String KEY_AD_APP_DOWNLOAD_HINT_SWITCH = "key_ad_app_download_hint_switch";
    /** 重复检查移除开关 */
    String KEY_AD_REPEAT_CHECK_REMOVE_SWITCH = "key_ad_repeat_check_remove_switch";

    //===== 新手金币任务配置 =====
    String KEY_CASH_TASK_NOVICE_DATA = "key_cash_task_novice_data";

    /**
     * 小说快捷方式配置
     */
    String KEY_NOVEL_SHORT_CUT_CONFIG = "key_novel_short_cut_config";

    /** 上次deeplink广告信息 */
    String KEY_NOVEL_LAST_DEEPLINK_AD_TIME = "last_deep_link_ad_time";
    /**
     * This key and the one above are stored without the key_ prefix. The store looks up the text,
     * not the constant name.
     */
    String KEY_NOVEL_LAST_DEEPLINK_AD_ID = "last_deep_link_ad_id";
    String KEY_NOVEL_LAST_DEEPLINK_AD_FROM_SERVER = "novel_last_deeplink_ad_from_server";
    String KEY_NOVEL_OPERATIONTIME = "key_novel_operationtime";
    /**
     * Stored as "key_novel_is_new_user", not a name that matches the constant. Renaming the
     * constant is harmless, but changing the text would leave existing data behind.
     */
    String KEY_NOVEL_REGISTER_INFO = "key_novel_is_new_user";
    /** 广告样式配置 */
    String KEY_NOVEL_AD_STYLE_SWITCH = "key_novel_ad_style_switch";
    /** 顶部金币按钮动画 */
    String KEY_TOP_GOLD_SLIDE_LOTTIE_NUM = "key_top_gold_slide_lottie_num";
    /** 书架界面悬浮广告关闭信息 */
    String KEY_NOVEL_BOOK_SHELF_AD_CLOSE_INFO= "key_novel_book_shelf_ad_close_info";
    /** 书架界面广告配置 */
    String KEY_NOVEL_BOOK_SHELF_AD_CONFIG = "key_novel_book_shelf_ad_config";
    String KEY_LEFT_LISTEN_TIME = "key_left_listen_time";
    String KEY_LISTEN_CONFIG = "key_listen_config";
    String KEY_LISTEN_FLOATING_WINDOW_Y_SCALE = "key_listen_floating_window_y_scale";
    String KEY_LISTEN_FLOATING_WINDOW_NEAR_LEFT = "key_listen_floating_window_near_left";
    String KEY_LISTEN_FLOATING_WINDOW_MARK = "key_listen_floating_window_mark";
    String KEY_LISTEN_AD_BLACK = "key_listen_ad_black";

    /** 听书tab配置 */
    String KEY_LISTEN_TAB_CONFIG = "key_listen_tab_config";
    String KEY_LISTEN_TAB_CONFIG_SWITCH = "key_listen_tab_config_switch";
    String KEY_LISTEN_TAB_CONFIG_TITLE = "key_listen_tab_config_title";
    String KEY_LISTEN_TAB_CONFIG_DAY_IMAGE = "key_listen_tab_config_day_image";
    String KEY_LISTEN_TAB_CONFIG_NIGHT_IMAGE = "key_listen_tab_config_night_image";
    //短剧tab
    String KEY_SKIT_TAB_ENABLE = "key_skit_tab_enable";
    String KEY_SKIT_TAB_CONFIG_TITLE ="key_skit_tab_config_title";
    String KEY_SKIT_TAB_CONFIG_DAY_IMAGE = "key_skit_tab_config_day_image";
    String KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH = "KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH";
    String KEY_SKIT_QUICK_CONFIG = "key_skit_quick_config";

    /**
     * NovelBookshelfPrefs.saveLastNovelTabPage writes this key, skipping the write for tab id
     * "18".
     */
    String KEY_LAST_NOVEL_TAB_PAGE = "key_last_novel_tab_page";
    // 性别偏好引导标记
    String KEY_GENDER_PREFERENCE_GUIDE = "KEY_gender_preference_guide";
    // 通用banner开关
    String KEY_BANNER_SWITCH = "key_banner_switch";
    String KEY_PUSH_BOOKSHELF_PULL_SYNC_TIME = "key_push_bookshelf_pull_sync_time";
    String KEY_PUSH_BROWSE_HISTORY_FIRST_SYNC = "key_push_browse_history_first_sync";
    String KEY_PUSH_BROWSE_HISTORY_SYNC_TIME = "key_push_browse_history_sync_time";
    // 评论开关
    String KEY_COMMENT_SWITCH = "key_comment_switch";
    String KEY_WELFARE_KEEP_DIALOG_NOT_SUBSCRIBE_TIME = "key_welfare_keep_dialog_not_subscribe_time";

    String KEY_STORE_WORD_COUNT = "key_store_word_count";

    String KEY_WELFARE_KEEP_DIALOG_NOT_REMIND_STATE ="key_welfare_keep_dialog_not_remind_state";
    String KEY_WELFARE_KEEP_DIALOG_TIME ="key_welfare_keep_dialog_time";
    /**
     * The constant names here say OBTAINED_REWARD and STATE_CHANGE while the stored texts say
     * DOWNLOAD. Existing data is saved under the texts, so keep them when renaming the constants.
     */
    String KEY_CHAPTER_END_AD_OBTAINED_REWARD_LIST = "KEY_CHAPTER_END_AD_DOWNLOAD_LIST";
    String KEY_CHAPTER_END_AD_OBTAINED_REWARD_TIME = "KEY_CHAPTER_END_AD_DOWNLOAD_TIME";
    String KEY_CHAPTER_END_AD_STATE_CHANGE = "KEY_CHAPTER_END_AD_DOWNLOAD";
    String KEY_CHAPTER_END_DIALOG_AD_DOWNLOAD_LIST = "KEY_CHAPTER_END_DIALOG_AD_DOWNLOAD_LIST";
    String KEY_CHAPTER_END_AD_DOWNLOAD_LAST = "KEY_CHAPTER_END_AD_DOWNLOAD_LAST";
    // 顶部金币样式是否已展示
    String KEY_TOP_GOLD_STYLE_HAS_SHOW = "key_gold_style_has_show";
    /** 每日福利弹框  福利主样式选择 */
    String KEY_WELFARE_STYLE= "key_welfare_style";

    /** 当前场景是否在每日领取金币的场景中 */
    static boolean needShowDailyGoldWidget(int scene) {
        // Falls back to an empty string, which contains no scene number. The null check covers a
        // null that was stored explicitly.
        String scenes = SP.getString(KEY_NOVEL_DAILY_OBTAIN_SCENES, "");
        // The match works by substring. With "3,12" stored, scenes 3, 12, 1 and 2 all return true,
        // because "1" and "2" occur inside "12".
        return scenes != null && scenes.contains(String.valueOf(scene));
    }

    /**
     * The day ("yyyy-MM-dd") the reading time below belongs to; null before the first session.
     */
    static String getLastReadDate() {
        // Uses a literal key instead of a constant, so setLastReadDate must keep using the same
        // text.
        return SP.getString("key_last_read_date", null);
    }

    /**
     * Pairs with setReadDuration as getLastReadDate describes. Writing only one of the two leaves
     * the date and the total out of step.
     */
    static void setLastReadDate(String date) {
        SP.putString("key_last_read_date", date);
    }

    /**
     * Reading time summed over that day's reader sessions, in milliseconds.
     */
    static long getReadDuration() {
        // Returns 0 when no total has been stored yet.
        return SP.getLong("key_today_read_duration", 0L);
    }

    /**
     * Replaces the stored total with the given value and does not add to it, so summing sessions
     * is left to the caller.
     */
    static void setReadDuration(long duration) {
        SP.putLong("key_today_read_duration", duration);
    }
}
