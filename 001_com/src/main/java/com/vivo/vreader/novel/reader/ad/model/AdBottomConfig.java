/*
 * Holds the bottom-ad settings for the reader: an animation switch and count, plus a list of
 * chapter ranges, each with a time, position ids and CPD entries. Each lookup scans the range list
 * in order and answers from the first range whose inclusive minOrder..maxOrder bounds contain the
 * chapter count, so an earlier overlapping range wins. An empty or null list, or a chapter outside
 * every range, gives null for the list lookups and 0 for the time.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.vivo.vreader.common.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class AdBottomConfig implements Serializable {
    /**
     * 是否显示底部广告动画
     */
    private boolean animationSwitch;
    /**
     * 底部广告动画次数
     */
    private int animationCount;
    /**
     * 该字段判断配到章节在哪个范围区间
     */
    private List<AdBottomPosition> positions;

    public int getAnimationCount() {
        return animationCount;
    }

    /**
     * 获取章节对应的CPD配置
     *
     * @param chapterCount 章节数
     * @return cpdConfig
     */
    public List<CpdConfig> getCpdConfigByChapterCount(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return null;
        }
        // Example: with ranges 1–10 and then 5–20, chapter 7 matches the first range and returns
        // its CPD list; chapter 21 matches neither and the method returns null.
        for (AdBottomPosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                return rule.getCpdConfig();
            }
        }
        return null;
    }

    /**
     * 获取章节对应的底部广告位
     *
     * @param chapterCount 章节数
     * @return 底部广告集团id
     */
    public List<PositionDetail> getPositionIdsByChapterCount(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return null;
        }
        // A matched range returns its position list as stored, which may itself be null or empty.
        for (AdBottomPosition rule : positions) {
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                return rule.getPositionIds();
            }
        }
        return null;
    }

    public List<AdBottomPosition> getPositions() {
        return positions;
    }

    /**
     * 底部按钮出现的时间间隔
     *
     * @param chapterCount 章节数
     * @return 时间
     */
    public int getTime(int chapterCount) {
        if (CommonUtils.isListEmpty(positions)) {
            return 0;
        }
        for (AdBottomPosition rule : positions) {
            // A range whose minOrder is greater than its maxOrder can never match, so it is
            // silently skipped.
            if (rule.getMinOrder() <= chapterCount
                    && chapterCount <= rule.getMaxOrder()) {
                return rule.getTime();
            }
        }
        return 0;
    }

    public boolean isAnimationSwitch() {
        return animationSwitch;
    }

    public void setAnimationCount(int animationCount) {
        this.animationCount = animationCount;
    }

    public void setAnimationSwitch(boolean animationSwitch) {
        this.animationSwitch = animationSwitch;
    }

    public void setPositions(List<AdBottomPosition> positions) {
        this.positions = positions;
    }

    @Override
    public String toString() {
        return "AdBottomConfig{"
                + ", mAnimationSwitch=" + animationSwitch
                + ", mAnimationCount=" + animationCount
                + ", mPositions=" + positions
                + '}';
    }
}
