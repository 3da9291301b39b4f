/*
 * Holds the in-chapter page-ad settings: animation switch and count, a daily exposure frequency,
 * and a list of chapter ranges. Every per-chapter lookup walks that list in order and answers from
 * the first range whose inclusive minOrder..maxOrder bounds contain the chapter count, so an
 * earlier overlapping range shadows a later one. When the list is empty or nothing matches, each
 * lookup returns its own default: DEFAULT_INTERVAL for the interval, null for list and exposure
 * lookups, 0 for frequency, and false for the batch and mid-page flags.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.vivo.vreader.common.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class AdConfig implements Serializable {
    /**
     * Fallback page interval, returned by getAdInterval whenever no range supplies one.
     */
    public static final int DEFAULT_INTERVAL = 6;
    /**
     * 是否显示广告动画
     */
    private boolean animationSwitch;
    /**
     * 广告动画次数
     */
    private int animationCount;
    /**
     * There is no setter, so this stays 0 unless the object is filled by some means other than its
     * setters.
     */
    private int dayExposureFrequency;
    private List<AdPagePosition> positions;

    /**
     * 获取章节广告间隔
     *
     * @return 间隔
     */
    public int getAdInterval(int chapterCount) {
        // Example: a single range 1–50 with minAdInterval 4 gives 4 for chapter 30 and 6 for
        // chapter 51.
        if (CommonUtils.isListEmpty(positions)) {
            return DEFAULT_INTERVAL;
        }
        for (AdPagePosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                // A matching range returns its own minAdInterval even when that is 0; the default
                // applies only when no range matches.
                return rule.getMinAdInterval();
            }
        }
        return DEFAULT_INTERVAL;
    }

    public int getAnimationCount() {
        return animationCount;
    }

    /**
     * 获取章节对应的CPD配置
     *
     * @param chapterCount 章节数
     * @return cpdConfig
     */
    public List<CpdConfig> getCpdConfigs(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return null;
        }
        for (AdPagePosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                return rule.getCpdConfig();
            }
        }
        return null;
    }

    public int getDayExposureFrequency() {
        return dayExposureFrequency;
    }

    /**
     * 获取曝光广告配置
     */
    public ExposureAdConfig getExposureAdConfig(int chapterCount) {
        // Unlike the other lookups this checks only for null and skips null entries; an empty list
        // falls through to null.
        if (positions == null) {
            return null;
        }
        for (AdPagePosition rule : positions) {
            if (rule != null && rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                // Gives only the first exposure entry of the matched range, or null if it has
                // none.
                return rule.getExposureAdConfig();
            }
        }
        return null;
    }

    /**
     * 获取章节内广告频次
     *
     * @param chapterCount 章节数
     * @return frequency
     */
    public int getFrequency(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return 0;
        }
        for (AdPagePosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                return rule.getFrequency();
            }
        }
        return 0;
    }

    /**
     * 广告位是否批量
     */
    public boolean getIsBatch(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return false;
        }
        for (AdPagePosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                return rule.getIsBatch();
            }
        }
        return false;
    }

    /**
     * 获取章节对应的广告位
     *
     * @param chapterCount 章节数
     * @return 广告集团id
     */
    public List<PositionDetail> getPositionIds(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return null;
        }
        for (AdPagePosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                return rule.getPositionIds();
            }
        }
        return null;
    }

    public List<AdPagePosition> getPositions() {
        return positions;
    }

    public boolean isAnimationSwitch() {
        return animationSwitch;
    }

    /**
     * 判断广告是否需要在章节内展示
     */
    public boolean isPageMid(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return false;
        }
        for (AdPagePosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                // Only a displayStyle equal to DISPLAY_STYLE_MID counts as mid-chapter; any other
                // value in the matched range gives false.
                return rule.getDisplayStyle() == AdPagePosition.DISPLAY_STYLE_MID;
            }
        }
        return false;
    }

    public void setAnimationCount(int animationCount) {
        this.animationCount = animationCount;
    }

    public void setAnimationSwitch(boolean animationSwitch) {
        this.animationSwitch = animationSwitch;
    }

    public void setPositions(List<AdPagePosition> positions) {
        this.positions = positions;
    }

    @Override
    public String toString() {
        return "AdConfig{"
                + ", animationSwitch=" + animationSwitch
                + ", animationCount=" + animationCount
                + ", positions=" + positions
                + '}';
    }
}
