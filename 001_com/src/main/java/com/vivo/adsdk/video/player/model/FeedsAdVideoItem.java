/*
 * Holds the ad data of a feed video item on top of the shared video fields: the novel ad info, the
 * ad model, app info, a type config string and the incentive settings. Getters that read from
 * nested ad objects fall back to fixed defaults when those objects are absent.
 */
package com.vivo.adsdk.video.player.model;

import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.content.common.download.novel.NovelAdInfo;

public class FeedsAdVideoItem extends VideoNetData {
    public NovelAdInfo mAdInfo;
    public VivoAdModel mAdModel;
    // 1为阅刷激励，2为听刷激励
    public static int INCENTIVE_TYPE_READER = 1;
    public static int INCENTIVE_TYPE_LISTEN = 2;
    public String mTypeConfig;
    public int mIncentiveType;
    // 如果是激励视频，需要播放完的最短时间
    public long mIncentiveLeastTime = Long.MAX_VALUE;
    public VivoAdAppInfo mAppInfo;

    public void setIncentiveType(int incentiveType) {
        mIncentiveType = incentiveType;
    }

    public int getIncentiveType() {
        return mIncentiveType;
    }

    public NovelAdInfo getAdInfo() {
        return mAdInfo;
    }

    public void setAdInfo(NovelAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public VivoAdModel getAdModel() {
        return mAdModel;
    }

    public void setAdModel(VivoAdModel adModel) {
        mAdModel = adModel;
    }

    /**
     * Returns "1" when mAdInfo is null; otherwise returns the ad info's style as it is, which may
     * itself be null.
     */
    public String getAdStyle() {
        return mAdInfo != null ? mAdInfo.adStyle : "1";
    }

    /**
     * Returns an empty string instead of null when no ad model is attached.
     */
    public String getSourceAvatar() {
        return mAdModel != null ? mAdModel.sourceAvatar : "";
    }

    public long getIncentiveLeastTime() {
        return mIncentiveLeastTime;
    }

    public void setIncentiveLeastTime(long incentiveLeastTime) {
        mIncentiveLeastTime = incentiveLeastTime;
    }

    public VivoAdAppInfo getAppInfo() {
        return mAppInfo;
    }

    public void setAppInfo(VivoAdAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    public void setTypeConfig(String typeConfig) {mTypeConfig = typeConfig;}

    public String getTypeConfig() {
        return mTypeConfig;
    }
}
