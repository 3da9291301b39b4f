/*
 * Requests the novel configuration from the server and spreads the parsed fields over several
 * preference stores and in-memory singletons. requestOutConfig builds the request body. Its
 * response hook parses the data object into a NovelOutConfigBean and hands parts of it to
 * saveRecallConfig, saveInterceptConfig, updateHotSearchWords and savePubTabEntrance. It then
 * writes the remaining fields through one BookshelfSp editor. Last, the hook fills the half-reader
 * manager's config from the stored preference if that config is still empty.
 */
package com.vivo.vreader.novel.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bean.HalfReaderConfig;
import com.vivo.vreader.novel.bean.NovelOutConfigBean;
import com.vivo.vreader.novel.bean.NovelRecallConfig;
import com.vivo.vreader.novel.bean.PubTabEntrance;
import com.vivo.vreader.novel.bean.SkitTabConfig;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.halfreader.HalfReaderManager;
import com.vivo.vreader.novel.interceptandjump.ArrayListGsonHolder;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson;
import com.vivo.vreader.novel.vote.BookVoteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelConfigUtils {

    private static final String TAG = "NOVEL_NovelConfigUtils";
    /**
     * Set to true as soon as any response reaches onSuccessHook, even when its code is non-zero or
     * parsing fails; it is never reset here.
     */
    public static boolean configFetched;

    /**
     * Posts the base JSON plus the stored gender preference as channel and an empty bookNames
     * value; the result is handled only asynchronously, in the callback.
     */
    public static void requestOutConfig() {
        VivoLog.info(TAG, "requestNovelOutConfig");
        String channel = NovelBookshelfPrefs.getGenderPreference();
        JSONObject jsonData = NovelUtils.buildBaseJson();
        try {
            jsonData.put("bookNames", "");
            jsonData.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetCenter.getInstance().postJson("https://api.novel.example/book/config/uncorrelated/init.do",
                jsonData.toString(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onSuccessHook(JSONObject jsonObject) {
                configFetched = true;
                // Only a response whose code equals 0 is parsed; any other code skips parsing, but
                // the half-reader step below still runs.
                if (jsonObject != null && JsonUtils.getIntOrMinusOne(jsonObject, "code") == 0) {
                    try {
                        JSONObject jsonData = JsonUtils.getJSONObjectSafe("data", jsonObject);
                        if (jsonData != null) {
                            Gson gson = new Gson();
                            NovelOutConfigBean novelOutConfigBean = gson.fromJson(
                                    jsonData.toString(),
                                    new NovelOutConfigTypeToken().getType());
                            // These four helpers persist their parts at once and independently of
                            // the editor opened below, so their writes survive a later exception
                            // in this block.
                            saveRecallConfig(novelOutConfigBean.getNovelRecallConfig());
                            saveInterceptConfig(novelOutConfigBean.getNovelInterceptVOList());
                            updateHotSearchWords(novelOutConfigBean.getHotWordDTO());
                            savePubTabEntrance(novelOutConfigBean.getPubTabEntrance());
                            // Stores the server's first-click flag unless the stored flag is
                            // already true and the server sends false; only in that case are books
                            // synced instead. Stored false with server false stores false; stored
                            // true with server false syncs books and leaves the flag true.
                            if (novelOutConfigBean.isFirstClickImg() ||
                                    !BookshelfSp.SP.getBoolean(
                                            "key_deeplink_jump_novel_reader_is_first_click_guide",
                                            false)) {
                                BookshelfSp.SP.putBoolean2(
                                        "key_deeplink_jump_novel_reader_is_first_click_guide",
                                        novelOutConfigBean.isFirstClickImg());
                            } else {
                                BookshelfModel.getInstance().syncBooksFromOneReaderToAnother();
                            }
                            // A non-zero freeTime preloads the guide image at its original size
                            // into Glide's source disk cache.
                            if (novelOutConfigBean.getFreeTime() != 0) {
                                try {
                                    Glide.with(AdSdkUtils.getCoreContext())
                                            .load(novelOutConfigBean.getGuideImg())
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                } catch (Exception e) {
                                    // loading the guide image is best-effort
                                }
                            }
                            BookVoteModel.InstanceHolder.INSTANCE.votingConfig = novelOutConfigBean.getVotingConfig();
                            SharedPreferences.Editor editor = BookshelfSp.SP.edit();
                            // The server value is in seconds and is stored in milliseconds, so 30
                            // becomes 30000.
                            editor.putLong("key_ocpc_read_duration", novelOutConfigBean.getOcpcReadDuration() * 1000L);

                            editor.putBoolean("cpc_click_repeat_control", novelOutConfigBean.isCpcAdClickRepeatControl());
                            VivoLog.info(TAG, "KEY_CPC_CLICK_REPEAT_CONTROL get Config " + novelOutConfigBean.isCpcAdClickRepeatControl() +
                                    " source " + JsonUtils.getBooleanOrFalse("cpcAdClickRepeatControl", jsonData));

                            // An absent skit tab config removes its keys, so values from an
                            // earlier response do not remain. The card configs go to the separate
                            // H5StoreSp store, which is written at once, not through this editor.
                            SkitTabConfig skitTabConfig = novelOutConfigBean.getSkitTabConfig();
                            if (skitTabConfig != null) {
                                editor.putString("key_skit_tab_config_title", skitTabConfig.title).putString(
                                        "key_skit_tab_config_day_image", skitTabConfig.dayImage
                                );
                                H5StoreSp.SP.putString("key_skit_channel_card_config", JsonUtils.toJsonSafe(skitTabConfig.cardConfigs));
                            } else {
                                editor.remove("key_skit_tab_config_title").remove("key_skit_tab_config_day_image");
                                H5StoreSp.SP.remove("key_skit_channel_card_config");
                            }

                            // Same rule for the half-reader config: stored as JSON when present,
                            // removed when absent. The manager step after this block reads this
                            // key.
                            if (novelOutConfigBean.getRecommendHalfWindowConfigVO() == null) {
                                editor.remove("KEY_HALF_READER_CONFIG");
                            } else {
                                editor.putString("KEY_HALF_READER_CONFIG", JsonUtils.toJsonString(novelOutConfigBean.getRecommendHalfWindowConfigVO()));
                            }
                            editor.putBoolean("key_skit_tab_enable", novelOutConfigBean.isSkitBottomTab());
                            // Unlike the neighbouring keys, the quick skit config is written
                            // whether or not it is present.
                            editor.putString("key_skit_quick_config", JsonUtils.toJsonSafe(novelOutConfigBean.getQuickSkitConfig()));
                            if (novelOutConfigBean.getReaderSwitchConfig() == null) {
                                editor.remove("key_reader_switch_config");
                            } else {
                                editor.putString("key_reader_switch_config", JsonUtils.toJsonSafe(novelOutConfigBean.getReaderSwitchConfig()));
                            }
                            // One apply commits every editor change above together. If an
                            // exception occurs before this line, none of the editor's changes are
                            // persisted.
                            editor.apply();
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or saving is logged and swallowed; work
                        // already done by the helpers is not rolled back.
                        VivoLog.error(TAG, "parseNovelOutConfig error", e);
                    }
                }

                // halfReaderConfig初始化
                HalfReaderManager halfReaderManager = HalfReaderManager.SingletonHolder.INSTANCE;
                // Runs for every response that reaches the hook, but loads the stored half-reader
                // config only when the manager has none yet, and then fetches recommended books.
                // An empty or missing stored string leaves the manager untouched.
                if (halfReaderManager.mConfig == null) {
                    String configStr = BookshelfSp.SP.getString("KEY_HALF_READER_CONFIG", null);
                    if (!TextUtils.isEmpty(configStr)) {
                        halfReaderManager.mConfig = JsonUtils.fromJsonString(configStr, HalfReaderConfig.class);
                        halfReaderManager.fetchRecBooks();
                    }
                }
            }
        });
    }

    /**
     * Pushes hot search words into the NovelSearchWordsModel singleton; a null argument changes
     * nothing. Search words are kept only when their type is 0. When the bookshelf has titles, any
     * word exactly equal to a title is dropped from both lists: titles ["A", "B"] with carousel
     * words A and C leave only C.
     */
    public static void updateHotSearchWords(NovelHotSearchGson novelHotSearchGson) {
        String hint = NovelSearchWordsModel.DEFAULT_HINT;
        NovelSearchWordsModel novelSearchWordsModel = NovelSearchWordsModel.SingletonHolder.INSTANCE;

        if (novelHotSearchGson != null) {
            // 根据书名屏蔽热搜词
            List<NovelHotSearchGson.WordBean> carouselWordBeanList = novelHotSearchGson.getCarouselWordList();
            List<NovelHotSearchGson.WordBean> searchWordBeanList = novelHotSearchGson.getSearchWordList();
            // The refresh interval arrives in seconds and is stored in milliseconds, so 5 becomes
            // 5000. A zero value keeps the model's current setting, as does a zero hot word count.
            if (novelHotSearchGson.getRefreshInterval() != 0) {
                novelSearchWordsModel.countDownInterval = novelHotSearchGson.getRefreshInterval() * 1000;
            }
            if (novelHotSearchGson.getHotWordCount() != 0) {
                novelSearchWordsModel.carouselWordCount = novelHotSearchGson.getHotWordCount();
            }
            List<String> allTitles = BookshelfModel.getInstance().getAllBookTitle();
            if (allTitles == null || allTitles.isEmpty()) {
                // With no bookshelf titles there is nothing to filter by title, so carousel words
                // pass through unchanged and only the type-0 filter applies to search words.
                novelSearchWordsModel.updateCarouselWordData(carouselWordBeanList);
                ArrayList<NovelHotSearchGson.WordBean> searchWordBeans = new ArrayList<>();
                if (!searchWordBeanList.isEmpty()) {
                    for (NovelHotSearchGson.WordBean wordBean : searchWordBeanList) {
                        if (wordBean.type == 0) {
                            searchWordBeans.add(wordBean);
                        }
                    }
                }
                novelSearchWordsModel.updateSearchWordData(searchWordBeans);
            } else {
                //过滤轮播词
                ArrayList<NovelHotSearchGson.WordBean> tempCarouselWordBeans = new ArrayList<>();
                if (!carouselWordBeanList.isEmpty()) {
                    for (NovelHotSearchGson.WordBean wordBean : carouselWordBeanList) {
                        // List.contains compares whole strings, so a word that merely contains a
                        // title is kept.
                        if (!allTitles.contains(wordBean.word)) {
                            tempCarouselWordBeans.add(wordBean);
                        }
                    }
                }
                novelSearchWordsModel.updateCarouselWordData(tempCarouselWordBeans);
                //过滤搜索词
                ArrayList<NovelHotSearchGson.WordBean> tempSearchWordBeans = new ArrayList<>();
                if (!searchWordBeanList.isEmpty()) {
                    for (NovelHotSearchGson.WordBean wordBean : searchWordBeanList) {
                        if (!allTitles.contains(wordBean.word) && wordBean.type == 0) {
                            tempSearchWordBeans.add(wordBean);
                        }
                    }
                }
                novelSearchWordsModel.updateSearchWordData(tempSearchWordBeans);
            }
        }
    }

    /**
     * An empty list returns early, so the stored config is kept rather than cleared. Otherwise the
     * list is serialized with Gson and compared with the stored string. Only a change is saved and
     * pushed to the holder, so repeated identical responses do no work.
     */
    public static void saveInterceptConfig(List<?> list) {
        if (CommonUtils.isListEmpty(list)) {
            return;
        }
        String configString = new Gson().toJson(list);
        String lastConfigString = BookshelfSp.SP.getString(
                "intercept_config_data", "");
        if (!TextUtils.equals(configString, lastConfigString)) {
            BookshelfSp.SP.putString2("intercept_config_data", configString);
            ArrayListGsonHolder.InstanceHolder.instance.updateInterceptConfig(configString);
        }
    }

    /**
     * A present entrance enables the pub tab and stores its two images and title; null removes all
     * four keys, so no earlier values remain.
     */
    public static void savePubTabEntrance(PubTabEntrance pubTabEntrance) {
        SharedPreferences.Editor editor = BookshelfSp.SP.edit();
        if (pubTabEntrance != null) {
            editor.putBoolean("key_bookstore_pub_tab_enable", true)
                    .putString("key_bookstore_pub_tab_night_image", pubTabEntrance.nightImage)
                    .putString("key_bookstore_pub_tab_day_image", pubTabEntrance.dayImage)
                    .putString("key_bookstore_pub_tab_title", pubTabEntrance.entranceTitle);
        } else {
            editor.remove("key_bookstore_pub_tab_enable")
                    .remove("key_bookstore_pub_tab_night_image")
                    .remove("key_bookstore_pub_tab_day_image")
                    .remove("key_bookstore_pub_tab_title");
        }
        editor.apply();
    }

    /**
     * Applies a recall config only when its version differs from the stored one (empty when none
     * is stored). It then saves freq and interval and resets the close time, page size, recall
     * count and last recall time to zero. Stored "3" and new "4" resets everything, while the same
     * version with a new freq changes nothing. A null config is ignored.
     */
    public static void saveRecallConfig(NovelRecallConfig novelRecallConfig) {
        if (novelRecallConfig != null) {
            String version = novelRecallConfig.getRecallVersion();
            int freq = novelRecallConfig.getRecallFreq();
            int interval = novelRecallConfig.getRecallInterval();
            if (!TextUtils.equals(version,
                    ReaderConfigPrefs.readerConfigPref.getString("key_recall_version", ""))) {
                ReaderConfigPrefs.readerConfigPref.putString2("key_recall_version", version);
                ReaderConfigPrefs.readerConfigPref.putInt3("key_recall_freq", freq);
                ReaderConfigPrefs.readerConfigPref.putInt3("key_recall_interval", interval);

                ReaderConfigPrefs.readerConfigPref.putLong2("key_last_close_time", 0L);
                ReaderConfigPrefs.readerConfigPref.putInt3("key_support_reader_mode_page_size", 0);
                ReaderConfigPrefs.readerConfigPref.putInt3("key_has_recall_num", 0);
                ReaderConfigPrefs.readerConfigPref.putLong2("key_last_recall_time", 0L);
            }
        }
    }
}
