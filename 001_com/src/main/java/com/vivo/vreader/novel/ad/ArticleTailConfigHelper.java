/*
 * Holds the chapter-end incentive configuration in one shared instance. enabled and actConfig
 * decide which resource-position configs and scenes apply, and exposedScenes tracks, per chapter,
 * which scene styles have been shown. The static helpers keep a daily exposure counter in
 * ReaderConfigPrefs under a single key. updateExposureCount loads it through loadExposureRecord,
 * which discards a record from another strategy or config or from an earlier day, then increments
 * and saves it. The static block computes the two item heights from skin dimensions once, when the
 * class loads.
 */
package com.vivo.vreader.novel.ad;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bean.ArticleTailActConfig;
import com.vivo.vreader.novel.bean.ArticleTailSourceConfig;
import com.vivo.vreader.novel.bean.IntValueRecordTimeSpBean;
import com.vivo.vreader.novel.bean.ReaderEndStimulate;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示小说章节底部激励信息的资源位配置相关的帮助类
 */
public class ArticleTailConfigHelper {
    private static final String TAG = "NOVEL_ChapterGoldConfigHelper";

    /**
     * 章节尾操作项高度（含上边距）
     */
    public static final int chapterOperationHeight;
    /**
     * 章节尾广告项高度（含上边距）
     */
    public static final int chapterEndAdHeight;

    static {
        // Each height adds the shared top margin to the item height, for example 120 px + 16 px =
        // 136 px.
        int height = SkinHelper.getDimensionPixelSize(R.dimen.novel_chapter_operation_item_height);
        height += SkinHelper.getDimensionPixelSize(R.dimen.novel_chapter_gold_incentive_item_margin_top);
        chapterOperationHeight = height;
        int adHeight = SkinHelper.getDimensionPixelSize(R.dimen.novel_chapter_end_ad_item_height);
        adHeight += SkinHelper.getDimensionPixelSize(R.dimen.novel_chapter_gold_incentive_item_margin_top);
        chapterEndAdHeight = adHeight;
    }

    public ArticleTailSourceConfig sourceConfig;

    public ReaderEndStimulate endStimulate;

    /**
     * 当前场景的配置
     */
    public ArticleTailActConfig actConfig = new ArticleTailActConfig();

    public int currentIndex = -1;

    public boolean enabled = false;

    /**
     * 已经曝光过的场景列表
     */
    public final Map<Long, List<Integer>> exposedScenes = new HashMap<>();

    /**
     * 按序号轮询选取资源位配置
     */
    public ArticleTailSourceConfig pickSourceConfig(int domainLen) {
        // Picks a config round-robin by domainLen. With 3 configs, 0 to 2 map directly and 4 gives
        // 4 % 3 = 1. A negative domainLen skips the modulo and is clamped to 0. When enabled, the
        // list must be non-empty, because a size of 0 divides by zero. When disabled the result is
        // null.
        ArticleTailSourceConfig sourceConfigRet = null;
        if (enabled) {
            // 轮询
            int index = domainLen >= actConfig.articleTailSourceConfigs.size()
                    ? domainLen % actConfig.articleTailSourceConfigs.size() : domainLen;
            if (index < 0) {
                index = 0;
            }
            sourceConfigRet = actConfig.articleTailSourceConfigs.get(index);
        }
        return sourceConfigRet;
    }

    /**
     * An unseen chapter has no list and counts as not exposed.
     */
    public boolean isExposed(long chapterId, int style) {
        List<Integer> li = exposedScenes.get(chapterId);
        return li != null && li.contains(style);
    }

    // 该场景是否有效
    public boolean isSceneEnabled(int resourceId) {
        // All scenes are off while the helper is disabled. Resource 1 is on by default: it is
        // allowed when scenes is null or contains it, while every other id must appear in scenes.
        if (!enabled) {
            return false;
        }
        if (resourceId == 1) {
            return actConfig.scenes == null || actConfig.scenes.contains(resourceId);
        }
        return actConfig.scenes != null && actConfig.scenes.contains(resourceId);
    }

    /**
     * Creates the chapter's list on first use. The contains check keeps each resource id at most
     * once per chapter.
     */
    public void recordExposure(long chapterId, int resourceId) {
        List<Integer> li = exposedScenes.get(chapterId);
        if (li == null) {
            li = new ArrayList<>();
            exposedScenes.put(chapterId, li);
        }
        if (!li.contains(resourceId)) {
            li.add(resourceId);
        }
    }

    /**
     * configType must be non-null because its fields are read. When no record survives loading, a
     * new one starts at 0, so the first exposure of a day stores 1 with the current time.
     */
    public static void updateExposureCount(ArticleTailSourceConfig configType) {
        VivoLog.debug(TAG, "updateExposureCount, configType:" + configType);
        IntValueRecordTimeSpBean bean = loadExposureRecord(configType);
        if (null == bean) {
            bean = new IntValueRecordTimeSpBean();
            bean.strategyNameType = configType.strategyNameType;
            bean.configId = configType.configId;
        }
        bean.value++;
        bean.lastTime = System.currentTimeMillis();
        ReaderConfigPrefs.readerConfigPref.putString("key_chapter_end_exposure_count", JsonUtils.toJsonString(bean));
    }

    public static IntValueRecordTimeSpBean loadExposureRecord(ArticleTailSourceConfig configType) {
        IntValueRecordTimeSpBean exposureBean = null;
        SpStore prefs = ReaderConfigPrefs.readerConfigPref;
        String json = prefs.getString("key_chapter_end_exposure_count", "");
        if (!TextUtils.isEmpty(json)) {
            exposureBean = JsonUtils.fromJsonString(json, IntValueRecordTimeSpBean.class);
        }
        // 类型不一样，认为是新的配置，不能使用之前的
        if (exposureBean != null
                && (exposureBean.strategyNameType != configType.strategyNameType || !TextUtils.equals(exposureBean.configId, configType.configId))) {
            exposureBean = null;
            prefs.remove3("key_chapter_end_exposure_count");
        }
        // A record whose lastTime is 0 is kept whatever the date.
        if (exposureBean != null && exposureBean.lastTime != 0L && !DateUtils.isToday(exposureBean.lastTime)) {
            // 不是今天保存的次数，则删除之前的记录
            prefs.remove3("key_chapter_end_exposure_count");
            exposureBean = null;
        }
        return exposureBean;
    }

    /**
     * The instance is created when InstanceHolder is first used, and class initialization makes
     * that creation happen once.
     */
    public static class InstanceHolder {
        public static final ArticleTailConfigHelper INSTANCE = new ArticleTailConfigHelper();
    }

    private ArticleTailConfigHelper() {
    }
}
