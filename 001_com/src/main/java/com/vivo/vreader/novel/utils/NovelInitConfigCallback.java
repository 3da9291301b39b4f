/*
 * Applies the server's novel init-config response by spreading its data object across many
 * preference stores and managers. When code is 0 and data exists, onSuccessHook syncs the server
 * clock once and refreshes the cash task date. It then writes reader settings, bookshelf settings,
 * store card lists, Weex page configs, cash task popups and network settings, in that order. Most
 * absent keys clear or overwrite what was stored, so each response largely replaces the previous
 * one. Any exception stops the steps not yet reached and is only logged.
 */
package com.vivo.vreader.novel.utils;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;
import com.vivo.vreader.common.weex.manager.WeexPageCacheManager;
import com.vivo.vreader.common.weex.sp.WeexSpConfig;
import com.vivo.vreader.novel.ad.activation.config.NovelCloudConfig;
import com.vivo.vreader.novel.bean.GoldCoinStyleAndDefaultSpaceFontSizeConfig;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskSpHolder;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.floatview.PendantConfigManager;
import com.vivo.vreader.novel.guide.addshelf.AddBookShelfFloatConfig;
import com.vivo.vreader.novel.guide.addshelf.AddBookShelfFloatModel;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchCardManager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelInitConfigCallback extends JsonCallback {
    /**
     * Left empty; all parsing is done in onSuccessHook.
     */
    @Override
    public void onSuccess(JSONObject json) {
    }

    @Override
    public void onExceptionHook(Exception e) {
        // A failed request still refreshes the search card config, just as the end of a successful
        // parse does.
        NovelSearchCardManager.getInstance().refreshCardConfig();
    }

    @Override
    public void onSuccessHook(JSONObject json) {
        if (json != null) {
            // A missing code reads as -1, so only an explicit 0 is processed.
            int code = JsonUtils.getIntOrMinusOne(json, "code");
            if (code == 0) {
                try {
                    JSONObject data = JsonUtils.getJSONObjectSafe("data", json);
                    if (data != null) {
                        long timestamp = JsonUtils.getLong("timestamp", data);
                        // A timestamp of 0, including a missing one, skips both the clock sync and
                        // the date refresh.
                        if (timestamp != 0) {
                            TimeSource timeSyncUtils = TimeSource.INSTANCE;
                            // Only the first timestamp is taken while synced is false; later
                            // responses leave the pair untouched. The server time goes into
                            // syncBase and the elapsedRealtime reading of that moment into
                            // serverOffset.
                            if (!timeSyncUtils.synced) {
                                VivoLog.info("TimeSyncUtils", "initSyncTime");
                                timeSyncUtils.synced = true;
                                timeSyncUtils.syncBase = timestamp;
                                timeSyncUtils.serverOffset = SystemClock.elapsedRealtime();
                            }
                            CashTaskManager cashTaskManager = CashTaskManager.getInstance();
                            VivoLog.info("NOVEL_CashTaskManager", "refreshDate");
                            // Recomputed after the sync step, on every response that carries a
                            // timestamp.
                            cashTaskManager.currentDate = cashTaskManager.getTodayDate();
                        }
                        // One editor collects every reader-config key below. None of it is
                        // committed until the apply further down, and an exception before then
                        // discards it all.
                        final SharedPreferences.Editor readerPrefEditor = ReaderConfigPrefs.readerConfigPref.edit();
                        JSONArray addShelfTipList = JsonUtils.getJSONArray("addBookshelfTipList", data);
                        // An empty or missing list stores "" rather than removing the key.
                        if (addShelfTipList != null && addShelfTipList.length() > 0) {
                            readerPrefEditor.putString("key_add_bookshelf_tip_list",
                                    addShelfTipList.toString());
                        } else {
                            readerPrefEditor.putString("key_add_bookshelf_tip_list", "");
                        }

                        JSONObject chapterRecommendBookConfig = JsonUtils.getJSONObjectSafe("chapterRecommendConfig", data);

                        String advertiserName = JsonUtils.getString("advertiserName", data);
                        if (!TextUtils.isEmpty(advertiserName)) {
                            // Only a non-empty name is passed on; a missing name leaves the OCPC
                            // state as it was.
                            NovelOCPCManager.getInstance().setDeepLinkAd(advertiserName, true);
                        }

                        if (chapterRecommendBookConfig != null) {
                            int chapterInterval = JsonUtils.getIntOrZero("chapterInterval", chapterRecommendBookConfig);
                            String subtitle = JsonUtils.getString("secondTitle", chapterRecommendBookConfig);
                            String title = JsonUtils.getString("cardTitle", chapterRecommendBookConfig);
                            // The feature turns off when the interval is negative or either title
                            // is empty. Interval 0 with both titles turns it on with interval 0.
                            // Interval -1 turns it off but leaves the older interval and title
                            // keys stored.
                            if (chapterInterval < 0 || TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(title)) {
                                readerPrefEditor.putBoolean("key_chapter_recommend_book_switch", false);
                            } else {
                                readerPrefEditor.putBoolean("key_chapter_recommend_book_switch", true)
                                        .putInt("key_chapter_recommend_book_interval", chapterInterval)
                                        .putString("key_chapter_recommend_book_title", title)
                                        .putString("key_chapter_recommend_book_second_title", subtitle);
                            }
                        } else {
                            readerPrefEditor.putBoolean("key_chapter_recommend_book_switch", false);
                        }

                        int adBottomTitleSwitch = JsonUtils.getIntOrDefault(
                                "adBottomTitleSwitch", data, 0);
                        // Inverted mapping: 0, which is also the default when the key is missing,
                        // stores true, and any other value, such as 1, stores false.
                        readerPrefEditor.putBoolean("adBottomTitleSwitch", adBottomTitleSwitch == 0);
                        JSONObject exitAdPopup = JsonUtils.getJSONObjectSafe(
                                "exitAdPopup", data);
                        // A missing popup stores "", so the earlier config is cleared.
                        readerPrefEditor.putString("key_exit_reader_ad_config",
                                        exitAdPopup == null ? "" : exitAdPopup.toString());
                        readerPrefEditor.apply();

                        // Second batch, for bookshelf keys. It is committed by the apply that
                        // follows the shortcut config.
                        SharedPreferences.Editor bookShelfPrefEditor = BookshelfSp.SP.edit();
                        JSONObject readBottomConfig = JsonUtils.getJSONObjectSafe("readBottomConfig", data);
                        if (readBottomConfig != null) {
                            // Each field defaults to -1, so only fields present in the response
                            // are written and missing ones keep their stored values.
                            int readDays = JsonUtils.getIntOrDefault("readDays", readBottomConfig, -1);
                            int disappearedTime = JsonUtils.getIntOrDefault("disappearedTime", readBottomConfig, -1);
                            int showCondition = JsonUtils.getIntOrDefault("showCondition", readBottomConfig, -1);
                            int showLimit = JsonUtils.getIntOrDefault("showLimit", readBottomConfig, -1);
                            int recordSwitch = JsonUtils.getIntOrDefault("recordSwitch", readBottomConfig, -1);
                            if (readDays != -1) {
                                // Days to milliseconds, so 3 becomes 259200000.
                                bookShelfPrefEditor.putLong("key_speed_read_days", readDays * 86400000L);
                            }
                            if (disappearedTime != -1) {
                                // Seconds to milliseconds, so 5 becomes 5000.
                                bookShelfPrefEditor.putLong("key_speed_read_show_time", disappearedTime * 1000L);
                            }
                            if (showCondition != -1) {
                                bookShelfPrefEditor.putInt("key_speed_read_show_condition", showCondition);
                            }
                            if (showLimit != -1) {
                                bookShelfPrefEditor.putInt("key_speed_read_show_limit", showLimit);
                            }
                            if (recordSwitch != -1) {
                                bookShelfPrefEditor.putInt("key_speed_read_record_switch", recordSwitch);
                            }
                        }

                        // Overseas this config is neither written nor removed, so the
                        // stored value stays as it was.
                        if (!VivoFontHelper.isOverseas) {
                            JSONObject godStyleAndDefaultSpaceFontSizeConfig = JsonUtils.getJSONObjectSafe("coinStyleFontConfig", data);
                            if (godStyleAndDefaultSpaceFontSizeConfig == null) {
                                // A missing config removes the key instead of storing an empty
                                // string.
                                bookShelfPrefEditor.remove("key_god_style_and_font_size");
                            } else {
                                // The stored text is also parsed back into a
                                // GoldCoinStyleAndDefaultSpaceFontSizeConfig, and ReaderSettings
                                // applies its default text size in the same step.
                                bookShelfPrefEditor.putString("key_god_style_and_font_size",
                                        godStyleAndDefaultSpaceFontSizeConfig.toString());
                                //立即生效
                                ReaderSettings.getInstance().applyDefaultTextSize(
                                        JsonUtils.fromJsonString(godStyleAndDefaultSpaceFontSizeConfig.toString(),
                                                GoldCoinStyleAndDefaultSpaceFontSizeConfig.class));
                            }
                        }
                        JSONObject listenFuncConfig = JsonUtils.getJSONObjectSafe("readListenFuncConfig", data);
                        if (listenFuncConfig == null) {
                            // Same rule: absent means removed.
                            bookShelfPrefEditor.remove("key_listen_config");
                        } else {
                            bookShelfPrefEditor.putString("key_listen_config", listenFuncConfig.toString());
                        }
                        // These defaults apply when bookListenConfig is missing, which turns the
                        // store listen switch off and stores a word count of 0.
                        int wordCount = 0;
                        boolean listenSwitch = false;
                        JSONObject bookListenConfigVO = JsonUtils.getJSONObjectSafe("bookListenConfig", data);
                        if (bookListenConfigVO != null) {
                            listenSwitch = JsonUtils.getBooleanOrFalse("listenSwitch", bookListenConfigVO);
                            wordCount = JsonUtils.getIntOrZero("wordCount", bookListenConfigVO);
                        }
                        JSONArray feedbackConfigs = JsonUtils.getJSONArray("feedbackConfigs", data);
                        // Written on every response with these defaults: booleans false unless
                        // noted, listenPreloadNum 1, disableImei true and welfareStyle 0. A
                        // missing feedbackConfigs array passes null to putString, which
                        // SharedPreferences treats as removing the key.
                        bookShelfPrefEditor.putBoolean("key_comment_switch",
                                        JsonUtils.getBooleanOrFalse("commentSwitch", data))
                                .putBoolean("key_ad_repeat_check_remove_switch",
                                        JsonUtils.getBooleanOrDefault("adDistinctSwitch", data, false))
                                .putString("key_feed_back_config", feedbackConfigs != null ? feedbackConfigs.toString() : null)
                                .putBoolean("key_store_listen_switch", listenSwitch)
                                .putInt("key_store_word_count", wordCount)
                                .putString("key_voice_type", JsonUtils.getString("voiceType", data))
                                .putString("key_ad_jump_type", JsonUtils.getString("jumpType", data))
                                .putBoolean("key_ad_app_download_hint_switch",
                                        JsonUtils.getBooleanOrFalse("adFixedCompleteTipSwitch", data))
                                .putBoolean("key_daily_fortune_config_is_empty",
                                        JsonUtils.getBooleanOrFalse("luckySwitch", data))
                                .putInt("listenPreloadNum",
                                        JsonUtils.getIntOrDefault("listenPreloadNum", data, 1))
                                .putBoolean("KEY_DISABLE_IMEI",
                                        JsonUtils.getBooleanOrDefault("disableImei", data, true))
                                .putInt("key_welfare_style",
                                        JsonUtils.getIntOrDefault("welfareStyle", data, 0));

                        JSONObject bookShelfConfig = JsonUtils.getJSONObjectSafe("bookShelfConfig", data);
                        // Written only when bookShelfConfig is present. Otherwise the banner and
                        // daily switches keep their stored values. The auto-add settings below
                        // follow the same rule, with 0 as the default for each field.
                        if (bookShelfConfig != null) {
                            bookShelfPrefEditor.putBoolean("key_banner_switch",
                                            JsonUtils.getBooleanOrFalse("bannerShowSwitch", bookShelfConfig))
                                    .putBoolean("key_daily_switch",
                                            JsonUtils.getBooleanOrFalse("dailyGuideSwitch", bookShelfConfig));
                        }
                        JSONObject mAutoAddVO = JsonUtils.getJSONObjectSafe("autoAddShelfVO", data);
                        if (mAutoAddVO != null) {
                            bookShelfPrefEditor.putInt("novelAddShelfReadDay", JsonUtils.getIntOrDefault("days", mAutoAddVO, 0))
                                    .putInt("novelAddShelfReadCount", JsonUtils.getIntOrDefault("readCount", mAutoAddVO, 0));
                        }

                        // Defaults to 1 when the server omits it.
                        bookShelfPrefEditor.putInt("key_novel_ad_style_switch", JsonUtils.getIntOrDefault("adStyleSwitch", data, 1));
                        // The text of the entrances array, which DynamicShortcutRunnable parses.
                        // If the array is absent, String.valueOf stores "null".
                        bookShelfPrefEditor.putString("key_novel_short_cut_config", String.valueOf(JsonUtils.getJSONArray("entrances", data)));

                        // Commits the bookshelf batch. SharedPreferences updates its in-memory
                        // copy at once, so the new shortcut config can be read right away.
                        bookShelfPrefEditor.apply();

                        JSONObject channelVO = JsonUtils.getJSONObjectSafe("cardsConfigVO", data);
                        // A missing card config stores "". A present one is stored as its full
                        // JSON text.
                        if (channelVO == null) {
                            ((SpImpl) H5StoreSp.SP).preferences.edit().putString("key_bookstore_card_list", "").apply();
                        } else {
                            String cardList = channelVO.toString();
                            ((SpImpl) H5StoreSp.SP).preferences.edit().putString("key_bookstore_card_list", cardList).apply();
                            String channel = JsonUtils.getString("channel", channelVO);
                            String gender = NovelBookshelfPrefs.getGenderPreference();
                            // The stored gender changes only when it is "2" and the channel is "0"
                            // or "1". For example, gender "2" with channel "1" becomes "1", while
                            // gender "0" stays unchanged.
                            if (!TextUtils.isEmpty(channel) && (channel.equals("0") || channel.equals("1")) && "2".equals(gender)) {
                                NovelBookshelfPrefs.setGenderPreference(channel);
                            }
                        }

                        JSONArray weexConfigResults = JsonUtils.getJSONArray("weexConfigResults", data);
                        // A missing array leaves the stored Weex config and the page cache
                        // untouched.
                        if (weexConfigResults != null) {
                            Type type = new WeexPageConfigListType().getType();
                            // WeexPageConfigListType supplies the generic List<WeexPageConfig>
                            // type that Gson needs here.
                            List<WeexPageConfig> pageConfigs = new Gson().fromJson(weexConfigResults.toString(), type);
                            if (pageConfigs != null) {
                                // The raw text is stored only if parsing produced a list. The
                                // manager is then updated, and each page's JS bundle is cached.
                                WeexSpConfig.weexPrefs.putString("weex_page_config", weexConfigResults.toString());
                                WeexPageCacheManager pageCacheManager = WeexPageCacheManager.Holder.instance;
                                pageCacheManager.updatePageConfigs(pageConfigs, false);
                                for (WeexPageConfig pageConfig : pageConfigs) {
                                    pageCacheManager.cacheJsBundle(pageConfig);
                                }
                            }
                        }

                        NovelUtils.saveNewChannelConfig(data);

                        JSONObject listenerModuleVO = JsonUtils.getJSONObjectSafe("listenTabConfig", data);
                        // Same pattern as the bookstore card list: absent stores "".
                        if (listenerModuleVO == null) {
                            ((SpImpl) H5StoreSp.SP).preferences.edit().putString("key_listen_card_list", "").apply();
                        } else {
                            String cardList = listenerModuleVO.toString();
                            ((SpImpl) H5StoreSp.SP).preferences.edit().putString("key_listen_card_list", cardList).apply();
                        }

                        JSONObject exitReaderVO = JsonUtils.getJSONObjectSafe("exitReaderConfigVO", data);
                        if (exitReaderVO != null) {
                            // A missing object passes null to saveActivationConfig.
                            CommonUtils.saveActivationConfig(new Gson().fromJson(exitReaderVO.toString(), NovelCloudConfig.class));
                        } else {
                            CommonUtils.saveActivationConfig(null);
                        }

                        JSONObject commentGuideConfig = JsonUtils.getJSONObjectSafe("evaluationGuideConfig", data);
                        if (commentGuideConfig != null) {
                            // A missing object passes null.
                            CashTaskUtils.saveCommentGuideConfig(commentGuideConfig.toString());
                        } else {
                            CashTaskUtils.saveCommentGuideConfig(null);
                        }

                        SingleClassKt.getTabConfigManage().parseTabBarConfig(data);

                        // 解析激励任务的配置
                        JSONObject goldDialogConfig = JsonUtils.getJSONObjectSafe("detainPopup", data);
                        JSONObject recommendDialogConfig = JsonUtils.getJSONObjectSafe("recommendPopup", data);
                        JSONObject skyGiftConfig = JsonUtils.getJSONObjectSafe("skyGiftConfig", data);

                        // The four in-memory configs are cleared and CashTaskManager is
                        // re-initialised before the three popup configs below are written.
                        CashTaskUtils.goldDialogConfig = null;
                        CashTaskUtils.recommendDialogConfig = null;
                        CashTaskUtils.newGiftConfig = null;
                        CashTaskUtils.commentGuideConfig = null;
                        CashTaskManager.getInstance().init();

                        if (goldDialogConfig != null) {
                            String configJson = goldDialogConfig.toString();
                            CashTaskSpHolder.sp.putString("key_gold_dialog_config", configJson);
                        } else {
                            // Each of the three popup keys is written on every response, with null
                            // passed when its object is missing.
                            CashTaskSpHolder.sp.putString("key_gold_dialog_config", null);
                        }

                        if (recommendDialogConfig != null) {
                            String configJson = recommendDialogConfig.toString();
                            CashTaskSpHolder.sp.putString("key_recommend_books_config", configJson);
                        } else {
                            CashTaskSpHolder.sp.putString("key_recommend_books_config", null);
                        }

                        if (skyGiftConfig != null) {
                            String configJson = skyGiftConfig.toString();
                            CashTaskSpHolder.sp.putString("key_new_gift_config", configJson);
                        } else {
                            CashTaskSpHolder.sp.putString("key_new_gift_config", null);
                        }

                        // 活动悬浮球配置
                        JSONArray activityPendentConfig = JsonUtils.getJSONArray("activityPendentConfigs", data);
                        // A missing array reaches loadConfigs as "".
                        String activityPendantConfigStr = activityPendentConfig == null ? "" : activityPendentConfig.toString();
                        PendantConfigManager.InstanceHolder.INSTANCE.loadConfigs(activityPendantConfigStr);

                        // Runs on the main thread later. The updater reads downloadOffset from the
                        // same data object.
                        ThreadManager.getInstance().postToMainThread(new BottomAdConfigUpdater(data));

                        // 搜索卡片
                        JSONObject searchCardConfig = JsonUtils.getJSONObjectSafe("searchRecommendVO", data);
                        // Written only when present, so an absent object keeps the older stored
                        // config. The refresh still runs in both cases.
                        if (searchCardConfig != null) {
                            BookshelfSp.SP.putString("key_novel_search_card_configs", searchCardConfig.toString());
                        }
                        NovelSearchCardManager.getInstance().refreshCardConfig();

                        // 阅读菜单
                        MenuActionManager.getInstance().parseMenuActions(JsonUtils.getJSONArray("readerMenuConfigList", data));

                        int clickJumpSwitch;
                        // Defaults to 1 when the server omits it.
                        clickJumpSwitch = JsonUtils.getIntOrDefault("clickJumpSwitch", data, 1);
                        BookshelfSp.SP.putInt("key_ad_click_auto_download_switch", clickJumpSwitch);

                        // 书架引导弹窗
                        String task = JsonUtils.getString("bookShelfGuidePopConfig", data);
                        // The same text is both parsed into the live model config and stored raw
                        // for later use.
                        AddBookShelfFloatModel.SingletonHolder.INSTANCE.config =
                                JsonUtils.fromJsonString(task, AddBookShelfFloatConfig.class);
                        BookshelfSp.SP.putString("key_add_book_shelf_float_config", task);

                        // The switch defaults to 0. The list is parsed only when non-empty and is
                        // otherwise null. With no config at all, the network layer receives 0 and
                        // null.
                        JSONObject httpsConfig = JsonUtils.optJSONObject("httpsBlacklistConfig", data);
                        if (httpsConfig != null) {
                            final int httpsSwitch = JsonUtils.getIntOrDefault("httpsSwitch", httpsConfig, 0);
                            List<String> whitelist = null;
                            final JSONArray arr = JsonUtils.getJSONArray("list", httpsConfig);
                            if (arr != null && arr.length() > 0) {
                                whitelist = JsonUtils.parseArray(arr.toString(), String.class);
                            }
                            NetCenter.getInstance().updateProxyBlackList(httpsSwitch, whitelist);
                        } else {
                            NetCenter.getInstance().updateProxyBlackList(0, null);
                        }
                    }
                } catch (Exception e) {
                    // Edits already applied before the failure remain, and the steps after it are
                    // skipped for this response.
                    VivoLog.error("NOVEL_NovelConfigUtils", "parserNovelInitConfig error", e);
                }
            }
        }
    }
}
