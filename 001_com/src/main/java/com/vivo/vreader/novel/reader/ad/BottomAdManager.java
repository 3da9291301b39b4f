/*
 * Keeps the ads for the bottom of the reading page for one scene: per-group queues of CPC ads and
 * CPD card ads, the ad currently chosen, and a count of requests in flight. findAd walks the
 * configured groups in ascending id order and returns the first queued ad it finds. When asked to,
 * it also starts BottomAdRequestTask or BottomCpdRequestTask to refill a group's queues. Those
 * tasks raise and lower requestingCount, and the CPC task calls fillCurrentAd after each result.
 * fillCurrentAd picks an ad only once no request is pending and none is chosen yet.
 */
package com.vivo.vreader.novel.reader.ad;

import android.os.Looper;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.cache.AdCachePool;
import com.vivo.vreader.novel.ad.cache.SlotAdCache;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.ad.model.AdBottomConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.CpdConfig;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class BottomAdManager {
    /**
     * Pool of slot caches, read by pollCachedAd as the last fallback when the group queues yield
     * nothing.
     */
    public final AdCachePool<SlotAdCache> cache = new AdCachePool<>();
    /**
     * Keyed by group id. The request callbacks fill these queues and findAd drains them; the maps
     * themselves are plain HashMaps.
     */
    public final Map<Integer, ConcurrentLinkedQueue<AdObject>> cpcQueues = new HashMap<>();
    public final Map<Integer, ConcurrentLinkedQueue<CpdAdObject>> cpdQueues = new HashMap<>();
    // 阅读页底部，卡片类型
    public AdItem currentAd;
    // 获取到的底部广告配置
    public AdBottomConfig bottomConfig;
    // 正在请求的广告数量（并行请求时会多个）
    public int requestingCount = 0;
    // 组ID
    public final CopyOnWriteArrayList<Integer> groupOrder = new CopyOnWriteArrayList<>();
    /**
     * Page number sent with CPD requests. BottomCpdRequestTask advances it once per config and
     * wraps it back to 1 after it passes the configured total page count.
     */
    public int rotateIndex = 1;
    public int scene;



    public BottomAdManager(int scene) {
        this.scene = scene;
    }

    /**
     * Scene 3 maps to the secondary instance; 1 and any other value share the primary one.
     */
    public static BottomAdManager getInstance(int scene) {
        switch (scene) {
            case 3:
                return BottomAdManagerHolder.secondary;
            case 1:
            default:
                return BottomAdManagerHolder.primary;
        }
    }
    public static class BottomAdManagerHolder {
        public static final BottomAdManager primary =
                new BottomAdManager(1);
        public static final BottomAdManager secondary =
                new BottomAdManager(3);
    }


    /**
     * 根据给定的章节数量，缓存底部广告数据
     * @param chapterCount 章节
     * @param refresh 更新
     */
    public void requestAd(int chapterCount, boolean refresh) {
        // The scene-3 manager skips requesting entirely here, so its config and current ad stay
        // unchanged.
        if (scene == 3) {
            return;
        }
        // When the ad-free flag is set, nothing is requested and currentAd keeps its previous
        // value.
        boolean isAdFree = BookshelfSp.SP.getBoolean("is_advertising_free",
                false);
        if (isAdFree) {
            VivoLog.debug("NOVEL_BottomAdManager", "requestAd() isAdvertisingFree true");
            return;
        }
        VivoLog.info("NOVEL_BottomAdManager", "requestAd");
        // The config is re-read on every call so findAd sees the latest slots. findAd's immediate
        // result may be null while the requests it started are still running.
        bottomConfig = AdConfigModel.getInstance(scene).bottomConfig;
        currentAd = findAd(chapterCount, refresh, true);
    }

    /**
     * Returns the value from before the decrement, as postfix -- does.
     */
    public static int decrementRequesting(BottomAdManager manager) {
        return manager.requestingCount--;
    }

    /**
     * Acts only when no request is pending and nothing is chosen, so in practice the last request
     * to complete fills the slot. It retries findAd without starting new requests, then falls back
     * to the slot cache pool, wrapping that ad as CPC.
     */
    public static void fillCurrentAd(BottomAdManager manager, int chapterCount, boolean refresh) {
        if (manager.requestingCount == 0 && manager.currentAd == null) {
            manager.currentAd = manager.findAd(chapterCount, refresh, false);
            if (manager.currentAd == null) {
                AdObject adObject = manager.pollCachedAd();
                if (adObject != null) {
                    manager.currentAd = new AdItem("ad_type_cpc", adObject);
                }
            }
        }
    }

    /**
     * Synchronized on this manager so that polling the pool and reading its ad happen as one step
     * per caller. Returns null when the pool yields no valid cache.
     */
    public final synchronized AdObject pollCachedAd() {
        SlotAdCache cache = this.cache.pollValid();
        return cache != null ? cache.getValidAd() : null;
    }

    /**
     * Returns the first available ad for the chapter's config, or null when there is none or no
     * config is loaded. With request true, every group visited before an ad is found may start a
     * CPC request. It may also start a CPD request, unless some group already has a queued CPD ad.
     */
    public AdItem findAd(int chapterCount, boolean refresh, boolean request) {
        if (bottomConfig == null) {
            return null;
        }

        List<PositionDetail> positions = bottomConfig.getPositionIdsByChapterCount(chapterCount);
        List<CpdConfig> cpdConfigs = bottomConfig.getCpdConfigByChapterCount(chapterCount);
        // These maps hold, per group id, that group's position details or CPD configs. groupIds
        // collects each id once, in first-seen order, before it is sorted.
        Map<Integer, List> positionGroups = new HashMap<>();
        Map<Integer, List> cpdConfigGroups = new HashMap<>();
        List<Integer> groupIds = new ArrayList<>();


        // 按照广告组进行分组
        if (!GeneralUtils.isListNullOrEmpty(positions)) {
            for (int i = 0; i < positions.size(); i++) {
                PositionDetail detail = positions.get(i);
                int group = detail.getGroup();
                if (!groupIds.contains(group)) {
                    groupIds.add(group);
                }
                List list = positionGroups.get(group);
                if (GeneralUtils.isListNullOrEmpty(list)) {
                    list = new ArrayList();
                    positionGroups.put(group, list);
                }
                list.add(detail);
            }
        }
        if (!GeneralUtils.isListNullOrEmpty(cpdConfigs)) {
            for (int i = 0; i < cpdConfigs.size(); i++) {
                CpdConfig config = cpdConfigs.get(i);
                int group = config.getGroup();
                if (!groupIds.contains(group)) {
                    groupIds.add(group);
                }
                List list = cpdConfigGroups.get(group);
                if (GeneralUtils.isListNullOrEmpty(list)) {
                    list = new ArrayList();
                    cpdConfigGroups.put(group, list);
                }
                list.add(config);
            }
        }

        // Sorted in ascending order so that lower group ids take priority. groupOrder is then
        // replaced with this chapter's groups.
        Collections.sort(groupIds);
        groupOrder.clear();
        groupOrder.addAll(groupIds);

        for (int i = 0; i < groupOrder.size(); i++) {
            Integer group = groupOrder.get(i);
            ConcurrentLinkedQueue<AdObject> b = cpcQueues.get(group);
            ConcurrentLinkedQueue<CpdAdObject> d = cpdQueues.get(group);

            // cpc广告
            if (b != null && !b.isEmpty()) {
                // A queued CPC ad is returned at once, and no request is started for this group or
                // any later group.
                return new AdItem("ad_type_cpc", b.poll());
            }
            // 尝试请求广告
            if (request) {
                List<PositionDetail> list = positionGroups.get(group);
                if (bottomConfig != null && !GeneralUtils.isListNullOrEmpty(list)) {
                    BottomAdRequestTask requestTask = new BottomAdRequestTask(this, list,
                            refresh, chapterCount);
                    // Network work is moved off the main thread. On any other thread the task runs
                    // inline, so its request starts before findAd continues.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        ThreadManager.getInstance().runOnBackground(requestTask);
                    } else {
                        requestTask.run();
                    }
                } else {
                    VivoLog.info("NOVEL_BottomAdManager", "requestBottomAd: AdVideoConfig");
                }
            }
            // 卡片
            if (d != null && !d.isEmpty()) {
                // A CPD card is returned only when the group has no CPC ad queued. By then a CPC
                // request may already have been started for this group.
                return new AdItem("ad_type_cpd", d.poll());
            }
            if (request) {
                List<CpdConfig> list = cpdConfigGroups.get(group);
                if (bottomConfig != null && !GeneralUtils.isListNullOrEmpty(list)) {
                    // 检查所有广告组是否有这个类型的广告，如果有，优先展示，不进行请求
                    boolean hasCpdAd = false;
                    // A new CPD request is skipped while any group still has a queued CPD ad.
                    for (int j = 0; j < groupOrder.size(); j++) {
                        Integer group1 = groupOrder.get(j);
                        ConcurrentLinkedQueue<CpdAdObject> queue = cpdQueues.get(group1);
                        if (queue != null && !queue.isEmpty()) {
                            hasCpdAd = true;
                            break;
                        }
                    }
                    if (!hasCpdAd) {
                        BottomCpdRequestTask requestTask = new BottomCpdRequestTask(this, list,
                                refresh);
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ThreadManager.getInstance().runOnBackground(requestTask);
                        } else {
                            requestTask.run();
                        }
                    }
                }
            }
        }

        // Reached when no group has a queued ad; requests started above may fill the queues later.
        return null;
    }

}
