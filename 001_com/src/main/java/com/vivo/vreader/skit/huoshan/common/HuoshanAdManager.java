/*
 * Keeps pools of ready-to-show skit ads and refills them in the background from server-supplied ad
 * position configs. Position 0 (page) and position 1 (bottom) ads are pooled per current bookId,
 * and position 2 (recommend) ads share one queue. Callers set bookId and initialized, then call
 * preRequestAds or preRequestAd; fetched ads come back through enqueueAd. pollPageAd hands out
 * pooled page ads and triggers a refill. Configs are read lazily from shared preferences as a JSON
 * map keyed by integer, and getConfig picks the entry for configKey.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.SkitBottomAdConfig;
import com.vivo.vreader.skit.huoshan.bean.SkitConfig;
import com.vivo.vreader.skit.huoshan.bean.SkitImmersiveConfig;
import com.vivo.vreader.skit.huoshan.bean.SkitInitConfig;
import com.vivo.vreader.skit.huoshan.bottom.BottomAdCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HuoshanAdManager {
    private static final String TAG = "SKIT_HuoshanAdManager";
    public String bookId;

    /**
     * Chooses which entry of the configs map this manager reads; the singleton uses 2.
     */
    public final int configKey;

    /**
     * Stays null until loadConfig runs; after that it is never null, because a failed parse falls
     * back to an empty map.
     */
    public Map<Integer, SkitInitConfig> configs;

    /**
     * Both maps are plain HashMaps keyed by bookId, so a null bookId gets its own queue under the
     * null key.
     */
    public final Map<String, ConcurrentLinkedQueue<AdObject>> pageAdQueues = new HashMap<>();
    public final Map<String, ConcurrentLinkedQueue<AdObject>> botAdQueues = new HashMap<>();

    public final ConcurrentLinkedQueue<AdObject> recommendAdQueue = new ConcurrentLinkedQueue<>();

    public boolean initialized;
    /**
     * Any positive value counts as having a reward ad for needsPayToUnlock.
     */
    public int adCount;

    private HuoshanAdManager(int adPosition) {
        configKey = adPosition;
    }

    // adPosition: 0 page ad, 1 bottom ad, 2 recommend ad
    public final void enqueueAd(AdObject ad, int adPosition) {
        if (adPosition == 2) {
            recommendAdQueue.add(ad);
            return;
        }
        // A position other than 1 or 2 lands in the page pool here, including unknown values.
        Map<String, ConcurrentLinkedQueue<AdObject>> adQueues = adPosition == 1 ? botAdQueues : pageAdQueues;
        ConcurrentLinkedQueue<AdObject> poolQueue = adQueues.get(bookId);
        if (poolQueue == null) {
            poolQueue = new ConcurrentLinkedQueue<>();
            adQueues.put(bookId, poolQueue);
        }
        poolQueue.add(ad);
    }

    /**
     * Episodes up to freeEpisodes are free. Beyond that, payment is needed only when adCount is 0.
     * With freeEpisodes 5, chapter 6 and adCount 0 the result is true; with adCount 1 it is false.
     */
    public boolean needsPayToUnlock(int chapterIndex) {
        SkitConfig config = getConfig().skitConfigVO;
        if (chapterIndex <= config.freeEpisodes) {
            return false;
        }
        boolean hasRewardAd = adCount > 0;
        return !hasRewardAd;
    }

    /**
     * The recommend pool does not depend on a book, so it is requested first. Page and bottom
     * pools are keyed by bookId and are skipped while no book is set.
     */
    public final void preRequestAds() {
        VivoLog.debug(TAG, "preRequestSkitRecommendAd");
        preRequestAd(2, null);
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        VivoLog.debug(TAG, "preRequestSkitPageAd");
        preRequestAd(0, null);
        VivoLog.debug(TAG, "preRequestSkitBotAd");
        preRequestAd(1, null);
    }

    public int getRelatedImpressionLimit() {
        if (getConfig().skitRelatedBookConfigVO == null) {
            return 0;
        }
        return getConfig().skitRelatedBookConfigVO.impressionLimit;
    }

    public int getRelatedTimesLimit() {
        if (getConfig().skitRelatedBookConfigVO == null) {
            return 0;
        }
        return getConfig().skitRelatedBookConfigVO.totalTimesLimit;
    }

    public SkitInitConfig getConfig() {
        loadConfig();
        // A missing entry is replaced by an empty config and stored in the in-memory map only, so
        // later calls return the same object. Nothing is written back to preferences here.
        SkitInitConfig skitInitConfig = configs.get(configKey);
        if (skitInitConfig == null) {
            skitInitConfig = new SkitInitConfig();
            configs.put(configKey, skitInitConfig);
        }
        return skitInitConfig;
    }

    /**
     * Reads preferences only on the first call; later calls reuse the map even if the stored JSON
     * changes.
     */
    public final void loadConfig() {
        if (configs == null) {
            String configJson = SkitSpHolder.sp.getString("key_skit_init_config", null);
            if (!TextUtils.isEmpty(configJson)) {
                configs = JsonUtils.fromJsonType(configJson, new TypeToken<Map<Integer, SkitInitConfig>>() {
                }.getType());
            }
            if (configs == null) {
                configs = new HashMap<>();
            }
        }
    }

    public AdObject pollPageAd() {
        ConcurrentLinkedQueue<AdObject> poolQueue = pageAdQueues.get(bookId);
        AdObject ad = null;
        if (poolQueue != null) {
            ad = poolQueue.poll();
            // Discards stale ads until a usable one is found. Because Math.abs is used, an ad
            // stamped more than an hour in the future is discarded too. Example: an ad 70 minutes
            // old is dropped and the next one is tried.
            while (ad != null && Math.abs(ad.adTimestamp - System.currentTimeMillis()) >= 3600000L) {
                ad = poolQueue.poll();
            }
        }
        VivoLog.debug(TAG, "preRequestSkitPageAd");
        // Always triggers a refill; preRequestAd returns at once if the pool still holds ads.
        preRequestAd(0, null);
        return ad;
    }

    public void cacheAd(AdObject paramAdObj) {
        // Applies the same one-hour freshness window as pollPageAd, so a returned ad that is
        // already too old is not re-pooled. Re-pooled ads always go to the page pool.
        if (paramAdObj != null && Math.abs(paramAdObj.adTimestamp - System.currentTimeMillis()) < 3600000L) {
            enqueueAd(paramAdObj, 0);
        }
    }

    public interface PreRequestCallback {

    }

    public final void preRequestAd(int adPosition, PreRequestCallback callback) {
        VivoLog.debug(TAG, "preRequestAd:" + adPosition);
        ConcurrentLinkedQueue<AdObject> poolQueue = null;
        if (adPosition == 0) {
            poolQueue = pageAdQueues.get(bookId);
        } else if (adPosition == 1) {
            poolQueue = botAdQueues.get(bookId);
        } else if (adPosition == 2) {
            poolQueue = recommendAdQueue;
        } else {
            if (callback != null) {
                BottomAdCallback adCallback = (BottomAdCallback) callback;
                adCallback.onPreRequestState(0);
            }
            return;
        }
        //已经请求到后缓存还未消费，不再次拉取
        if ((poolQueue != null && poolQueue.size() > 0) || !initialized) {
            if (callback != null) {
                BottomAdCallback adCallback = (BottomAdCallback) callback;
                adCallback.onPreRequestState(0);
            }
            return;
        }
        // Each position reads its ad slot list from a different section of the config. A missing
        // section leaves the list null, which ends the request below.
        SkitInitConfig skitInitConfig = getConfig();
        List<PositionDetail> pageAdConfigs = null;
        if (adPosition == 2) {
            SkitImmersiveConfig skitImmersiveConfig = skitInitConfig.skitBottomTabVO;
            if (skitImmersiveConfig != null) {
                pageAdConfigs = skitImmersiveConfig.advConfigs;
            }
        } else if (adPosition == 1) {
            SkitBottomAdConfig bottomAdConfig = skitInitConfig.bottomAdConfigVO;
            if (bottomAdConfig != null) {
                pageAdConfigs = bottomAdConfig.adConfigs;
            }
        } else {
            SkitConfig skitConfig = skitInitConfig.skitConfigVO;
            if (skitConfig != null) {
                pageAdConfigs = skitConfig.adConfigs;
            }
        }
        if (CommonUtils.isListEmpty(pageAdConfigs)) {
            if (callback != null) {
                BottomAdCallback adCallback = (BottomAdCallback) callback;
                adCallback.onPreRequestState(0);
            }
            return;
        }
        if (callback != null) {
            BottomAdCallback adCallback = (BottomAdCallback) callback;
            adCallback.onPreRequestState(1);
        }

        // Results come back on PreRequestAdListener, which calls enqueueAd and then reports the
        // final state.
        ThreadManager.getInstance().runOnBackground(new AdQueryTask(this, pageAdConfigs, adPosition, callback));
    }

    public static HuoshanAdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    /**
     * The holder class delays building the singleton until getInstance first runs, and the JVM's
     * class initialisation makes that build happen only once.
     */
    public static class AdManagerHolder {
        public static final HuoshanAdManager INSTANCE = new HuoshanAdManager(2);
    }

}
