/*
 * Holds static caches for skit descriptions, per-skit chapter details and per-video chapter
 * records, each an access-ordered map capped at 20 entries, plus a persisted list of
 * auto-favourited skit ids. loadHistory and PreloadSkitTask fill the caches without overriding
 * entries already present. preloadSkitVideoInfo starts that task on a background thread, and the
 * task falls back on fetchMissingChapters and fetchVideoDetails for whatever local history lacks.
 * The auto-favourite list loads lazily from shared prefs, and each change is written back by
 * SaveAutoFavorTask on a background thread.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.PreloadSkitBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HuoshanSkitDataManager {

    // 短剧基础信息缓存池：key为短剧id，value为短剧基础信息
    public static final Map<String, HuoshanSkitBean> skitBeanCache = new LinkedHashMap<String, HuoshanSkitBean>(0, 0.75F, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // With access order on, each get or put moves the key to the newest end, so the put
            // that makes the size 21 evicts the least recently used skit.
            return size() > 20;
        }
    };

    // 短剧详细剧集信息缓存池：key为短剧id，value为缓存池（key为剧集id，value为剧集详情）
    public static final Map<String, Map<String, HuoshanSkitChapterInfo>> chapterInfoCache = new LinkedHashMap<String, Map<String, HuoshanSkitChapterInfo>>(0, 0.75F, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // Evicting a skit drops all of its chapters at once; the inner per-skit maps
            // themselves have no size cap.
            return size() > 20;
        }
    };

    // 短剧剧集视频信息缓存池：key为视频id，value为剧集信息
    public static final Map<String, HuoshanSkitChapterInfo> videoInfoCache = new LinkedHashMap<String, HuoshanSkitChapterInfo>(0, 0.75F, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // Keyed by video id; PreloadSkitTask stores records here whose video details are still
            // missing.
            return size() > 20;
        }
    };

    /**
     * Skit ids PreloadSkitTask has already started on; later preload runs, and duplicates within
     * one run, skip any id found here.
     */
    public static final List<String> preloadingSkitIds = new LinkedList<>();

    /**
     * Empty callback passed with every video-detail request, so fetchVideoDetails reports nothing
     * back to its caller.
     */
    public static final HuoshanSkitApi.PreloadCallback emptyPreloadCallback = new HuoshanSkitApi.PreloadCallback() {};

    /**
     * No-op callback for fetchMissingChapters: both the loaded chapter and any error are ignored
     * here.
     */
    public static final HuoshanSkitApi.ChapterLoadCallback chapterLoadCallback = new HuoshanSkitApi.ChapterLoadCallback () {
        @Override
        public void onChapterLoaded(HuoshanSkitChapterInfo chapterInfo) {}

        @Override
        public void onError(int errorCode, String errorMsg) {}
    };

    // 自动收藏的短剧id列表，持久化在sp中
    public static LinkedList<String> autoFavorSkitIds;
    /**
     * A missing, empty or unparsable stored value leaves the field as it was; a parse failure is
     * only logged, and a still-null field becomes an empty list.
     */
    public static void initAutoFavorList() {
        try {
            String jsonString = SkitSpHolder.sp.getString("KEY_AUTO_FAVOR_SKIT_LIST", null);
            if (!TextUtils.isEmpty(jsonString)) {
                final Type type = new TypeToken<LinkedList<String>>() {}.getType();
                autoFavorSkitIds = (LinkedList<String>) JsonUtils.fromJsonType(jsonString, type);
            }
        } catch (Exception e) {
            VivoLog.error("SKIT_HuoshanSkitDataManager", "initSkitLocalHashSet error", e);
        }
        if (autoFavorSkitIds == null) {
            autoFavorSkitIds = new LinkedList<>();
        }
    }
    /**
     * Duplicates are ignored. A new id goes to the tail, and the 201st id pushes out the oldest at
     * the head. The list is saved only when it actually changed.
     */
    public static void addAutoFavor(String skitId) {
        if (autoFavorSkitIds == null) {
            initAutoFavorList();
        }
        if (!autoFavorSkitIds.contains(skitId)) {
            autoFavorSkitIds.add(skitId);
            // 最多保留200个短剧id
            if (autoFavorSkitIds.size() > 200) {
                autoFavorSkitIds.removeFirst();
            }
            ThreadManager.getInstance().runOnBackground(SaveAutoFavorTask.INSTANCE);
        }
    }


    /**
     * Takes a skit out of the auto-favourite list (it was unfavoured) and saves the list.
     */
    public static void removeFavor(String skitId) {
        if (autoFavorSkitIds == null) {
            initAutoFavorList();
        }
        // remove returns true only if the id was present, so a save is scheduled only on a real
        // change.
        if (autoFavorSkitIds.remove(skitId)) {
            ThreadManager.getInstance().runOnBackground(SaveAutoFavorTask.INSTANCE);
        }
    }

    public static HuoshanSkitBean getSkitBean(String skitId) {
        if (TextUtils.isEmpty(skitId)) {
            return null;
        }
        // This get also marks the skit as recently used in the capped cache.
        return skitBeanCache.get(skitId);
    }

    public static HuoshanSkitChapterInfo getChapterInfo(String skitId, String chapterId) {
        if (TextUtils.isEmpty(skitId) || TextUtils.isEmpty(chapterId)) {
            return null;
        }
        Map<String, HuoshanSkitChapterInfo> chapterInfoMap = chapterInfoCache.get(skitId);
        if (chapterInfoMap == null) {
            return null;
        }
        return chapterInfoMap.get(chapterId);
    }

    /**
     * The skit id must match the bean's own id. With override false an existing entry is kept, so
     * a bean already cached from the network is not replaced by a copy from history.
     */
    public static void cacheSkitBean(String skitId, HuoshanSkitBean skitBean, boolean override) {
        if (TextUtils.isEmpty(skitId) || skitBean == null || !TextUtils.equals(skitId, skitBean.skitId)) {
            return;
        }
        if (override) {
            skitBeanCache.put(skitId, skitBean);
        } else {
            if (!skitBeanCache.containsKey(skitId)) {
                skitBeanCache.put(skitId, skitBean);
            }
        }
    }

    public static void cacheChapterInfo(String skitId, String chapterId, HuoshanSkitChapterInfo chapterInfo, boolean override) {
        // Both ids must match the info's own fields, so a record is never filed under another skit
        // or chapter.
        if (TextUtils.isEmpty(skitId) || TextUtils.isEmpty(chapterId) || chapterInfo == null || !TextUtils.equals(skitId, chapterInfo.skitId) || !TextUtils.equals(chapterId, chapterInfo.chapterId)) {
            return;
        }
        Map<String, HuoshanSkitChapterInfo> chapterInfoMap = chapterInfoCache.get(skitId);
        if (chapterInfoMap == null) {
            chapterInfoMap = new HashMap<>();
            // Adding a new skit here may evict the least recently used skit together with all its
            // chapters.
            chapterInfoCache.put(skitId, chapterInfoMap);
        }
        if (override) {
            chapterInfoMap.put(chapterId, chapterInfo);
        } else {
            if (!chapterInfoMap.containsKey(chapterId)) {
                chapterInfoMap.put(chapterId, chapterInfo);
            }
        }
    }

    public static void preloadSkitVideoInfo(List<PreloadSkitBean> preloadList) {
        VivoLog.debug("SKIT_HuoshanSkitDataManager", "preloadSkitVideoInfo:" + preloadList);
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(preloadList)) {
            return;
        }
        // The task reads the history database and may issue requests, so it runs on a background
        // thread rather than the caller's.
        ThreadManager.getInstance().runOnBackground(new PreloadSkitTask(preloadList));
    }

    public static void fetchMissingChapters(List<PreloadSkitBean> preloadBeans) {
        VivoLog.debug("SKIT_HuoshanSkitDataManager", "handleNoRecord:" + preloadBeans);
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(preloadBeans)) {
            return;
        }
        for (PreloadSkitBean bean : preloadBeans) {
            // Only beans with a skit id, source and chapter id are requested, and only when they
            // carry no chapter info or it lacks video details; each such bean triggers its own
            // request.
            if (!TextUtils.isEmpty(bean.skitId) && !TextUtils.isEmpty(bean.skitSource) && !TextUtils.isEmpty(bean.chapterId)) {
                // 预加载信息中没有视频详情时，请求剧集信息
                if (bean.chapterInfo == null || bean.chapterInfo.videoDetail == null) {
                    HuoshanSkitApi.requestChapterInfo(bean.skitId, bean.chapterId, bean.skitSource, chapterLoadCallback);
                }
            }
        }
    }

    public static void fetchVideoDetails(List<String> videoIds, String skitSource) {
        VivoLog.debug("SKIT_HuoshanSkitDataManager", "handleVideoIds, skitSource:" + skitSource + ", videoIds:" + videoIds);
        // 分段处理视频id，每6个一组，直到处理完毕
        while (!CommonUtils.isListEmpty(videoIds)) {
            // Ids are requested six per call: 14 ids give batches of 6, 6 and 2. Setting the list
            // to null ends the loop through the emptiness check.
            if (videoIds.size() > 6) {
                HuoshanSkitApi.requestVideoDetails(videoIds.subList(0, 6), skitSource, emptyPreloadCallback);
                videoIds = videoIds.subList(6, videoIds.size());
            } else {
                HuoshanSkitApi.requestVideoDetails(videoIds, skitSource, emptyPreloadCallback);
                videoIds = null;
            }
        }
    }

    /**
     * Caches under the history's own id, not the passed skitId, and never overrides entries
     * already present. Returns the history, or null when none is found.
     */
    public static HistoryBean loadHistory(String skitId) {
        HistoryBean history = HuoshanSkitApi.queryHistory(skitId);
        if (history != null) {
            cacheSkitBean(history.id, history.getBean(), false);
            if (history.getRecord() != null) {
                cacheChapterInfo(history.id, history.getRecord().chapterId, history.getRecord(), false);
            }
        }
        return history;
    }
}
