/*
 * Serializable record for one chapter range of the bottom ad, used by AdBottomConfig. Its
 * inclusive minOrder and maxOrder bounds are tested against a chapter count. When they match, the
 * range's time, position ids and CPD entries are returned. It holds no logic beyond getters,
 * setters and a diagnostic string.
 */
package com.vivo.vreader.novel.reader.ad.model;

import java.io.Serializable;
import java.util.List;

public class AdBottomPosition implements Serializable {
    /**
     * 底部按钮出现的时间间隔
     */
    private int time;
    /**
     * 章节区间最小
     */
    private int minOrder;
    /**
     * 章节区间最大
     */
    private int maxOrder;
    /**
     * 底部广告集团id
     */
    private List<PositionDetail> positionIds;
    /**
     * CPD数据
     */
    private List<CpdConfig> cpdConfig;

    public List<CpdConfig> getCpdConfig() {
        return cpdConfig;
    }

    /**
     * Both bounds are inclusive in the lookups, so equal min and max values cover exactly one
     * chapter.
     */
    public int getMaxOrder() {
        return maxOrder;
    }

    public int getMinOrder() {
        return minOrder;
    }

    public List<PositionDetail> getPositionIds() {
        return positionIds;
    }

    public int getTime() {
        return time;
    }

    public void setCpdConfig(List<CpdConfig> cpdConfig) {
        this.cpdConfig = cpdConfig;
    }

    public void setMaxOrder(int maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setMinOrder(int minOrder) {
        this.minOrder = minOrder;
    }

    public void setPositionIds(List<PositionDetail> positionIds) {
        this.positionIds = positionIds;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AdBottomPosition{"
                + "time=" + time
                + "minOrder=" + minOrder
                + ", maxOrder=" + maxOrder
                + ", positionIds=" + positionIds
                + ", cpdConfig=" + cpdConfig
                + '}';
    }
}
