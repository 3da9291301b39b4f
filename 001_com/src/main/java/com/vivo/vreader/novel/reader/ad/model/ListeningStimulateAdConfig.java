/*
 * Holds ad settings used around listening: the ad id, source and scene, and the free, warning and
 * award times, each with a getter and setter.
 */
package com.vivo.vreader.novel.reader.ad.model;

import androidx.annotation.Keep;

@Keep
public class ListeningStimulateAdConfig {
    private String advertisementId;

    private String advertisementSource;

    private String scene;

    /**
     * 免广告时长
     */
    private int freeTime;

    /**
     * 提醒时间
     */
    private int warnTime;

    /**
     * 奖励时间
     */
    private int awardTime;

    /**
     * This deprecated field can still be set but has no getter, so nothing in this class reads it
     * back.
     */
    @Deprecated
    private int freeListenTime;

    public String getAdvertisementId() {
        return advertisementId;
    }

    public String getAdvertisementSource() {
        return advertisementSource;
    }

    /**
     * The times are plain ints, and this class states no unit for them.
     */
    public int getAwardTime() {
        return awardTime;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public String getScene() {
        return scene;
    }

    public int getWarnTime() {
        return warnTime;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setAdvertisementSource(String advertisementSource) {
        this.advertisementSource = advertisementSource;
    }

    public void setAwardTime(int awardTime) {
        this.awardTime = awardTime;
    }

    public void setFreeListenTime(int freeListenTime) {
        this.freeListenTime = freeListenTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setWarnTime(int warnTime) {
        this.warnTime = warnTime;
    }
}
