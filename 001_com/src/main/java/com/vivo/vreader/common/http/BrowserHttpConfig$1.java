/*
 * Builds a String-to-IncrementConfig HashMap that fills itself, as soon as it is constructed, with
 * fixed module keys, each paired with a BrowserConstant config.
 */
package com.vivo.vreader.common.http;

import com.vivo.browser.common.BrowserConstant;
import com.vivo.content.base.network.ok.increments.IncrementConfig;

import java.util.HashMap;

/**
 * 请求不同模块的配置
 */
public final class BrowserHttpConfig$1 extends HashMap<String, IncrementConfig> {
    {
        // The initializer block runs right after the HashMap constructor, so a new instance
        // already holds every entry. A repeated key would replace the earlier value; the keys here
        // are all distinct.
        put("news_push", BrowserConstant.NEWS_PUSH);
        put("news_commentbarswitches", BrowserConstant.NEWS_COMMENT_BAR_SWITCHES);
        put("advertise_monitor_domain", BrowserConstant.ADVERTISE_MONITOR_DOMAIN);
        put("report_policy", BrowserConstant.REPORT_POLICY);
        put("video_tab_channels", BrowserConstant.VIDEO_TAB_CHANNELS);
        // 搜索栏文案config
        put("operation_searchbar_abtest_scheme", BrowserConstant.OPERATION_SEARCHBAR_ABTEST_SCHEME);
        // 游戏启动器配置信息
        put("vivo_game_switch_init", BrowserConstant.GAME_SWITCH_INIT);
        // 直达url接口
        put("search_jump_switch", BrowserConstant.SEARCH_JUMP_SWITCH);
        // 首页引导升级
        put("homepage_guide_config", BrowserConstant.HOMEPAGE_GUIDE_CONFIG);
        // 热词开关
        put("hot_number_switch", BrowserConstant.HOT_NUMBER_SWITCH);
        // 快应用黑名单数据接口
        put("fastapplication_shortcut_blacklist", BrowserConstant.FASTAPPLICATION_SHORTCUT_BLACKLIST);
        // 搜狗积分墙配置开关
        put("sougou_cpd_strategy", BrowserConstant.SOUGOU_CPD_STRATEGY);
        // wifi认证策略
        put("wifi_authenticate_strategy", BrowserConstant.WIFI_AUTHENTICATE_STRATEGY);
        // 信息流预加载开关
        put("feeds_preload_switch", BrowserConstant.FEEDS_PRELOAD_SWITCH);
        // feeds流缓存参数
        put("feeds_cache_strategy", BrowserConstant.FEEDS_CACHE_STRATEGY);
        // 搜索引擎策略
        put("search_engine", BrowserConstant.SEARCH_ENGINE);
        // Lookups are exact, case-sensitive string matches, so callers must use "operation_init"
        // exactly as written.
        put("operation_init", BrowserConstant.OPERATION_INIT);
        // feed广告请求地址
        put("feed_ad_request_url", BrowserConstant.FEED_AD_REQUEST_URL);
        // 新增工格接口地址
        put("add_gongge_list_url", BrowserConstant.ADD_GONGGE_LIST_URL);
        // 工格列表接口
        put("gongge_list_url", BrowserConstant.GONGGE_LIST_URL);
        // Because the class is a HashMap, callers can still add or remove entries after this
        // initial set.
        put("engine_intercept_mapping", BrowserConstant.ENGINE_INTERCEPT_MAPPING);
    }
}
