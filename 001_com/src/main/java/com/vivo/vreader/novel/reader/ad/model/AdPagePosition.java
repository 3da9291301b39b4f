/*
 * Serializable rule for one chapter range of in-chapter page ads, matched by AdConfig. It holds
 * inclusive minOrder and maxOrder bounds, the minimum interval between ads, and the per-chapter
 * frequency. It also holds position ids, CPD entries, a batch flag, a display style and
 * exposure-ad entries. Apart from the exposure getter, its members are plain getters and setters.
 */
package com.vivo.vreader.novel.reader.ad.model;

import java.io.Serializable;
import java.util.List;

public class AdPagePosition implements Serializable {
    /**
     * 广告在章节内展示的样式
     */
    public static final int DISPLAY_STYLE_MID = 1;
    /**
     * 两次广告之间的间隔
     */
    private int minAdInterval;
    /**
     * 每个章节内展示广告页面的次数
     */
    private int frequency;
    /**
     * 章节区间最小
     */
    private int minOrder;
    /**
     * 章节区间最大
     */
    private int maxOrder;
    /**
     * 广告集团id
     */
    private List<PositionDetail> positionIds;
    /**
     * CPD数据
     */
    private List<CpdConfig> cpdConfig;
    /**
     * 广告位是否批量
     */
    private boolean isBatch;
    /**
     * 广告展示样式
     */
    private int displayStyle;

    /**
     * 曝光广告配置项
     */
    private List<ExposureAdConfig> exposureAdConfig;

    public List<CpdConfig> getCpdConfig() {
        return cpdConfig;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    /**
     * 获取曝光广告配置项
     */
    public ExposureAdConfig getExposureAdConfig() {
        // Only the first exposure entry is ever returned; a null or empty list gives null.
        // Example: a list of two configs yields the first, never the second.
        return exposureAdConfig == null || exposureAdConfig.size() == 0 ? null : exposureAdConfig.get(0);
    }

    public int getFrequency() {
        return frequency;
    }

    public boolean getIsBatch() {
        return isBatch;
    }

    public int getMaxOrder() {
        return maxOrder;
    }

    public int getMinAdInterval() {
        return minAdInterval;
    }

    public int getMinOrder() {
        return minOrder;
    }

    public List<PositionDetail> getPositionIds() {
        return positionIds;
    }

    /**
     * The setter is named setBatch while the getter is getIsBatch; both act on the isBatch field.
     */
    public void setBatch(boolean batch) {
        isBatch = batch;
    }

    public void setCpdConfig(List<CpdConfig> cpdConfig) {
        this.cpdConfig = cpdConfig;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setMaxOrder(int maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setMinAdInterval(int minAdInterval) {
        this.minAdInterval = minAdInterval;
    }

    public void setMinOrder(int minOrder) {
        this.minOrder = minOrder;
    }

    public void setPositionIds(List<PositionDetail> positionIds) {
        this.positionIds = positionIds;
    }

    /**
     * Exposure entries do not appear in this string.
     */
    @Override
    public String toString() {
        return "AdPagePosition{"
                + "minAdInterval=" + minAdInterval
                + "frequency=" + frequency
                + ", minOrder=" + minOrder
                + ", maxOrder=" + maxOrder
                + ", positionIds=" + positionIds
                + ", cpdConfig=" + cpdConfig
                + ", isBatch=" + isBatch
                + ", displayStyle=" + displayStyle
                + '}';
    }
}
