/*
 * Holds the ad configuration in two shared instances: one for the store (book type 3) and one for
 * the reader, used for every other type. requestAdConfig chooses between three paths: replaying
 * the cached reader response, reusing a config already loaded, or posting a request. Each response
 * goes through parseAdConfig, which, when the code is 0 and data is present, sets configLoaded,
 * replaces the public config fields and writes several of them to preferences. Callers then query
 * it through getters such as getAdInterval, getSlideStyle and getPositionId, which supply defaults
 * when a section is missing. For the reader instance the slide switch list is saved under
 * scrollAdSpKey and read back by the constructor, so it is available before any request completes.
 */
package com.vivo.vreader.novel.reader.ad.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.PlaceholderAdHelper;
import com.vivo.vreader.novel.bean.ReaderEndStimulate;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.ad.BottomAdManager;
import com.vivo.vreader.novel.reader.ad.ForceShowAdManager;
import com.vivo.vreader.novel.reader.model.PageIndexCache;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.splashad.AdSplashConfig;
import com.vivo.vreader.novel.splashad.SplashAdPrefs;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.utils.AnnounceSettings;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.ReaderAdEmptyListener;
import com.vivo.android.base.log.VivoLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigModel {

    private static final String TAG = "NOVEL_AdConfigModel";

    /**
     * 1 for the reader instance and 3 for the store instance; requestAdConfig and parseAdConfig
     * branch on it.
     */
    public int bookType;
    /**
     * Set by parseAdConfig once a response with code 0 and a data object is parsed; while it is
     * true and no refresh is asked for, requestAdConfig sends no request.
     */
    public boolean configLoaded;
    /**
     * Version string from the last parsed data; NewAdCallback and CpdAdCallback compare it with
     * the version in ad responses, write the new value here and force a refresh when they differ.
     */
    public String configVersion;
    public AdConfig adConfig;
    public AdBottomConfig bottomConfig;
    public AdFlags bulletAndScore;
    /**
     * These initial values match the fallbacks used in parseAdConfig, so a response without the
     * key gives the same value as having no response at all.
     */
    public int insertAdStyle = 2;
    public int bottomAdStyle = 0;
    public int cpdAdTotalPage = 1;
    /**
     * Items of the comma-separated fiveFactorSwitch string, split without trimming; null until a
     * non-empty string has been parsed.
     */
    public List<String> fiveFactorSwitches;
    /**
     * Slot types that getSlideStyle maps to 2; restored from preferences in the constructor and
     * replaced on each successful parse.
     */
    public List<String> slideSwitchList;
    /**
     * Preference key for the raw slide list JSON; the constructor sets it only when the book type
     * is not 3.
     */
    public String scrollAdSpKey;
    public int exposureEffectTime;
    public int buttonStyleSwitch = 0; // 按钮样式开关
    public AdVideoConfig videoConfig;
    public AdSplashConfig splashConfig;
    public BookShelfAdConfig bookShelfAdConfig;
    public AdDownloadConfig downloadConfig;
    public boolean clickShadeSwitch;
    public boolean clickDetailSwitch;
    public ListeningStimulateAdConfig listeningStimulateConfig; // 有声书激励广告配置
    public ReaderAnnounceAdConfig readerAnnounceConfig; // 阅读器横幅公告栏配置

    /**
     * Any type other than 3 maps to the reader instance, e.g. getInstance(0) and getInstance(1)
     * return the same object, whose bookType is 1.
     */
    public static AdConfigModel getInstance(int bookType) {
        switch (bookType) {
            case 3:
                return InstanceHolder.STORE_INSTANCE;
            default:
                return InstanceHolder.READER_INSTANCE;
        }
    }

    /**
     * Both instances are built together the first time either field is read, because the JVM
     * initializes this nested class on first access.
     */
    public static class InstanceHolder {
        public static final AdConfigModel READER_INSTANCE = new AdConfigModel(1);
        public static final AdConfigModel STORE_INSTANCE = new AdConfigModel(3);
    }

    private AdConfigModel(int bookType){
        this.bookType = bookType;
        if (bookType != 3){
            scrollAdSpKey = "key_store_scroll_on_ad_json";
        }
        // Restores the list that parseAdConfig saved, so getSlideStyle answers from the last known
        // config before a new request finishes.
        String str = ReaderConfigPrefs.readerConfigPref.getString(scrollAdSpKey,"");
        slideSwitchList = JsonUtils.parseArray(str, String.class);
    }

    /**
     * 获取插页广告间隔
     */
    public int getAdInterval(int bookType) {
        // Falls back to 6 both when no config is loaded and when the config yields zero or less,
        // e.g. a configured 0 gives 6 and a configured 4 gives 4.
        int interval = 6;
        if (adConfig != null) {
            interval = adConfig.getAdInterval(bookType);
        }
        if (interval <= 0) {
            interval = 6;
        }
        return interval;
    }

    /**
     * 获取当前渲染形式
     * @param readerAdType 广告坑位类型
     * @return 在滑动开关列表中返回 2，否则返回 1
     */
    public int getSlideStyle(String readerAdType) {
        boolean isTemplateRender = false;
        // A null or empty list makes every slot use style 1.
        if (!GeneralUtils.isListEmpty(slideSwitchList)) {
            isTemplateRender = slideSwitchList.contains(readerAdType);
        }
        if (isTemplateRender) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Position id of a reader ad slot in the loaded config. Slot "0" is the bottom ad: its id is
     * the first one of the bottom config's first chapter range. Any other slot, or no loaded
     * bottom config, gives "".
     */
    public String getPositionId(String readerAdType) {
        if ("0".equals(readerAdType) && bottomConfig != null
                && !CommonUtils.isListEmpty(bottomConfig.getPositions())) {
            AdBottomPosition first = bottomConfig.getPositions().get(0);
            // A null range or an empty id list at any level falls through to the empty string.
            List<PositionDetail> ids = first == null ? null : first.getPositionIds();
            if (!CommonUtils.isListEmpty(ids) && ids.get(0) != null) {
                return ids.get(0).getPositionId();
            }
        }
        return "";
    }

    public int getFrequency(int adPositionType){
        // 0 when no leftRightConfig has been parsed.
        return adConfig == null ? 0 : adConfig.getFrequency(adPositionType);
    }

    public AdDownloadConfig getDownloadConfig() {
        // Loaded lazily, from preferences first and then as a default object, so the result is
        // never null; this class sets the field only here, so later calls return the cached
        // object.
        if (downloadConfig == null) {
            String json = ReaderConfigPrefs.readerConfigPref.getString("key_ad_download_config", null);
            downloadConfig = JsonUtils.fromJsonString(json, AdDownloadConfig.class);
            if (downloadConfig == null) {
                downloadConfig = new AdDownloadConfig();
            }
        }
        return downloadConfig;
    }

    /**
     * onEmpty is called on a request error, on a non-zero code or on missing data; the placeholder
     * replay passes no listener, so it never triggers onEmpty.
     */
    public interface AdConfigListener {

        /** 配置请求失败或为空 */
        default void onEmpty() {
        }
    }

    /**
     * 五因子开关列表中是否包含 "0"
     */
    public boolean isFactorZeroEnabled() {
        // A null or empty list means disabled, as before any non-empty fiveFactorSwitch has been
        // parsed.
        if (CommonUtils.isListEmpty(fiveFactorSwitches)){
            return false;
        }

        // Exact match against the split items: "0,1" enables both factors, while "0, 1" yields "
        // 1" and so enables only factor zero.
        return fiveFactorSwitches.contains("0");
    }

    /**
     * 五因子开关列表中是否包含 "1"
     */
    public boolean isFactorOneEnabled() {
        if (CommonUtils.isListEmpty(fiveFactorSwitches)){
            return false;
        }

        return fiveFactorSwitches.contains("1");
    }

    /**
     * 获取广告配置
     */
    public void requestAdConfig(final boolean forceShowAd, boolean refresh, final AdConfigListener listener) {
        // The store instance never fetches config through this method.
        if (bookType == 3) {
            return;
        }
        // With placeholders enabled, the reader replays the response that onSuccess cached instead
        // of going to the network; no listener and no forced ads are involved, and an empty or
        // unparsable cache leaves the current config unchanged.
        if (bookType==1 && PlaceholderAdHelper.isPlaceholderEnabled(bookType)) {
            String str = ReaderConfigPrefs.readerConfigPref.getString("key_ad_config_reader","");
            try {
                if (!TextUtils.isEmpty(str)){
                    parseAdConfig(new JSONObject(str), null, false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        // A loaded config is reused unless refresh is set; only the forced-ad requests still run.
        if (!refresh && configLoaded) {
            // 已有配置不再重新获取
            if (forceShowAd) {
                // 按需处理强弹广告模块
                BottomAdManager.getInstance(bookType).requestAd(0, true);
                ForceShowAdManager.instance.requestForceAd(0);
            }
            return;
        }

        VivoLog.info(TAG, "requestAdConfig()");
        JSONObject obj = NovelUtils.buildBaseJson();
        // A JSONException here is only logged, so the request still goes out with whatever fields
        // were added.
        try {
            obj.put("bookType", String.valueOf(bookType));
            obj.put("bookVersion", NovelUtils.getNovelVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequester.NetRequest newRequest = NetRequester.newRequest();
        String body = obj.toString();
        newRequest.requestType = 200;
        newRequest.url = "https://api.example/ad/config/v2.do";
        newRequest.body = body;

        newRequest.callback.callback = new BaseNetResult<JSONObject>() {
            /**
             * 请求解析错误
             */
            @Override
            public void onError(int code, String msg) {
                // A listener, when given, is told that the request failed.
                if (listener != null) {
                    listener.onEmpty();
                }
            }

            /**
             * 请求成功执行的回调
             */
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject result) {
                JSONObject json = result;
                // Parsing runs before caching, and the reader caches the raw JSON whatever its
                // code, so the placeholder path later replays exactly this response.
                parseAdConfig(json, listener, forceShowAd);

                if (bookType==1){
                    try {
                        ReaderConfigPrefs.readerConfigPref.putString2("key_ad_config_reader", json.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        newRequest.execute();
    }

    public final void parseAdConfig(JSONObject json, AdConfigListener listener, boolean forceShowAd) {
        // A missing code reads as -1 and is treated like any other non-zero code.
        int code = JsonUtils.getIntOrDefault("code", json, -1);
        if (code != 0) {
            VivoLog.debug(TAG, "requestAdConfig() code != 0 ");
            if (listener != null) {
                listener.onEmpty();
            }
            return;
        }
        JSONObject data = JsonUtils.getJSONObjectSafe("data", json);
        if (data == null) {
            VivoLog.debug(TAG, "requestAdConfig() data == null ");
            if (listener != null) {
                listener.onEmpty();
            }
            return;
        }
        // Reached only with code 0 and a data object. A missing sub-object sets adConfig,
        // videoConfig, bottomConfig, listeningStimulateConfig, readerAnnounceConfig,
        // bulletAndScore or splashConfig to null, and missing ints revert to their defaults.
        configLoaded = true;
        configVersion = JsonUtils.getString("configVersion", data);

        JSONObject jsonObject = JsonUtils.getJSONObjectSafe("leftRightConfig", data);
        this.adConfig = jsonObject == null ? null : (AdConfig) new Gson().fromJson(jsonObject.toString(), new AdConfigTypeToken(this).getType());

        jsonObject = JsonUtils.getJSONObjectSafe("adStimulateVideoConfig", data);
        this.videoConfig = parseAdVideoConfig(jsonObject);
        jsonObject = JsonUtils.getJSONObjectSafe("adBottomInform", data);
        this.bottomConfig = parseAdBottomConfig(jsonObject);
        jsonObject = JsonUtils.getJSONObjectSafe("listeningPlayPageConfig", data);
        parseListeningPlayPageConfig(jsonObject);
        jsonObject = JsonUtils.getJSONObjectSafe("listeningStimulateAdConfig", data);
        this.listeningStimulateConfig = parseListeningStimulateAdConfig(jsonObject);
        jsonObject = JsonUtils.getJSONObjectSafe("readerAnnounceAdConfig", data);
        this.readerAnnounceConfig = jsonObject == null ? null : new Gson().fromJson(jsonObject.toString(), ReaderAnnounceAdConfig.class);
        insertAdStyle = JsonUtils.getIntOrDefault("insertAdStyle", data, 2);
        bottomAdStyle = JsonUtils.getIntOrDefault("bottomAdStyle", data, 0);
        cpdAdTotalPage = JsonUtils.getIntOrDefault("cpdAdTotalPage", data, 1);
        exposureEffectTime = JsonUtils.getIntOrDefault("exposureEffectTime", data, 0);
        buttonStyleSwitch = JsonUtils.getIntOrDefault("buttonStyleSwitch", data, 0);
        jsonObject = JsonUtils.getJSONObjectSafe("bulletAndScore", data);
        bulletAndScore = parseAdFlags(jsonObject);

        // 解析开屏广告配置
        jsonObject = JsonUtils.getJSONObjectSafe("openScreenAdConfig", data);
        splashConfig = jsonObject != null ? JsonUtils.fromJsonString(jsonObject.toString(), AdSplashConfig.class) : null;
        // The serialized value is written even when splashConfig is null.
        SplashAdPrefs.prefs.putString2("splash_config", JsonUtils.toJsonString(splashConfig));

        // 解析广告点击穿透、点击详情穿透开关
        clickShadeSwitch = JsonUtils.getIntOrDefault("clickShadeSwitch", data, 0) != 0;
        clickDetailSwitch = JsonUtils.getIntOrDefault("clickDetailSwitch", data, 0) != 0;

        // The value is both stored in preferences and pushed to AnnounceSettings.
        int backReaderShowAdSwitch = JsonUtils.getIntOrDefault("backReaderShowAd", data, 0);
        ReaderConfigPrefs.readerConfigPref.putInt("key_back_reader_show_ad_switch", backReaderShowAdSwitch);
        AnnounceSettings.setBackReaderShowAdSwitch(backReaderShowAdSwitch);
        // 解析书架广告配置
        jsonObject = JsonUtils.getJSONObjectSafe("bookShelfAdConfig", data);
        bookShelfAdConfig = JsonUtils.fromJsonString(String.valueOf(jsonObject), BookShelfAdConfig.class);
        BookshelfSp.SP.putString2("key_novel_book_shelf_ad_config", JsonUtils.toJsonString(bookShelfAdConfig));

        // Only the reader instance updates the shared tail-config holder; a missing
        // readerEndStimulate sets its value to null.
        if (bookType == 1){
            jsonObject = JsonUtils.getJSONObjectSafe("readerEndStimulate", data);
            ReaderEndStimulate readerEndStimulate = jsonObject==null? null : JsonUtils.fromJsonString(jsonObject.toString(), ReaderEndStimulate.class);
            com.vivo.vreader.novel.ad.ArticleTailConfigHelper.InstanceHolder.INSTANCE.endStimulate = readerEndStimulate;
        }

        String factor = JsonUtils.getString("fiveFactorSwitch", data);
        // An absent or empty string keeps the previous list instead of clearing it.
        if (!TextUtils.isEmpty(factor)) {
            // 避免取到空串会默认放在list第0位
            fiveFactorSwitches = Arrays.asList(factor.split(","));
        }
        jsonObject = JsonUtils.getJSONObjectSafe("slideConfig", data);
        String slideList = JsonUtils.getString("slideSwitchList", jsonObject);
        slideSwitchList = JsonUtils.parseArray(slideList, String.class);
        // The raw string is persisted so the constructor can restore the list on the next start.
        ReaderConfigPrefs.readerConfigPref.putString2(scrollAdSpKey, slideList);
        if (bookType == 1) {
            AdDownloadConfig.parseJson(data);
        }
        // The history scan runs only when a caller passed a listener, so a forced refresh from the
        // ad callbacks skips it.
        if (listener != null) {
            // 判断书架是否有本地书
            boolean hasLocalBook = false;
            List<BookHistoryItem> history = NovelHistoryModel.getInstance().getAllHistory();
            // 默认只判断最近5条
            if (!GeneralUtils.isListEmpty(history)) {
                int maxNum =5;
                // The first entry with bookType 0 ends the loop, e.g. types 1, 1, 0 stop at index
                // 2; a local book in sixth place or later is not seen.
                for (int i = 0; i < Math.min(history.size(), maxNum); i++) {
                    BookHistoryItem bookHistoryItem = history.get(i);
                    if (bookHistoryItem.bookType == 0) {
                        hasLocalBook = true;
                        break;
                    }
                }
            }
            if (hasLocalBook) {
                // Announce ads are cleared and preloaded again only when a local book was found.
                AnnounceAdModel.InstanceHolder.INSTANCE.clearAdsAndPreload();
            }
        }
        // These are the same forced-ad requests as on the cached path in requestAdConfig.
        if (forceShowAd) {
            // 按需处理强弹广告模块
            BottomAdManager.getInstance(bookType).requestAd(0, true);
            ForceShowAdManager.instance.requestForceAd(0);
        }
    }

    private AdFlags parseAdFlags(JSONObject jsonObject) {
        // With no bulletAndScore object the field becomes null; missing keys inside the object
        // default to false, false and 0.
        if (jsonObject == null) {
            return null;
        }
        AdFlags flags = new AdFlags();
        flags.isShown = JsonUtils.getBooleanOrDefault("scoreSwitch", jsonObject, false);
        flags.isCancelled = JsonUtils.getBooleanOrDefault("bulletSwitch", jsonObject, false);
        flags.retryCount = JsonUtils.getIntOrZero("bulletMaterial", jsonObject);
        return flags;
    }

    private AdBottomConfig parseAdBottomConfig(JSONObject jsonObject){
        if (jsonObject == null){
            return null;
        }
        VivoLog.info(TAG, "parseAdBottomConfig: jsonObject : " + jsonObject);
          return new Gson().fromJson(jsonObject.toString(),new AdBottomConfigTypeToken(this).getType());
    }
    private AdVideoConfig parseAdVideoConfig(JSONObject jsonObject) {
        AdVideoConfig adVideoConfig = null;
        if (jsonObject != null) {
            VivoLog.info(TAG, "parseAdVideoConfig: jsonObject : " + jsonObject);
            int freeTime = JsonUtils.getIntOrZero("freeAdvertisementTime", jsonObject);
            String adId = JsonUtils.getString("advertisementId", jsonObject);
            String adSource = JsonUtils.getString("advertisementSource", jsonObject);
            String scene = JsonUtils.getString("scene", jsonObject);
            boolean adSwitch = JsonUtils.getBooleanOrFalse("advertisementSwitch", jsonObject);
            // A video config exists only when the free time is positive and an id is present, e.g.
            // a freeTime of 0 returns null even if advertisementSwitch is true.
            if (freeTime > 0 && !TextUtils.isEmpty(adId)) {
                adVideoConfig = new AdVideoConfig();
                adVideoConfig.freeAdvertisementTime = freeTime;
                adVideoConfig.advertisementId = adId;
                adVideoConfig.advertisementSource = adSource;
                adVideoConfig.scene = scene;
                adVideoConfig.advertisementSwitch = adSwitch;
            }
        }
        return adVideoConfig;
    }

    /**
     * Uses the ad SDK's JsonUtils, not the common one imported above.
     */
    private ListeningStimulateAdConfig parseListeningStimulateAdConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        VivoLog.info(TAG, "parseListeningStimulateAdConfig: jsonObject : " + jsonObject);
        return com.vivo.ad.adsdk.utils.JsonUtils.fromJson(jsonObject.toString(), ListeningStimulateAdConfig.class);
    }

    private void parseListeningPlayPageConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        VivoLog.info(TAG, "parseListeningPlayPageConfig: jsonObject : " + jsonObject);
        JsonUtils.getString("feedsAdvertisementId", jsonObject);
        JsonUtils.getString("pointAdvertisementId", jsonObject);
    }

}
