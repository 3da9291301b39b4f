package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * Report of a play's start: the cache size found when the video was opened and the time from
 * the player's creation to the start.
 */
public class ReportStartPlayInfo extends ReportBaseInfo {
    public long mCacheSizeWhenOpen;
    public long mCostTime;

    public ReportStartPlayInfo(String traceId, boolean useProxy, boolean usePreplayer, long cacheSizeWhenOpen,
            long costTime, SinglePlayerFullBean fullBean) {
        super(traceId, useProxy, usePreplayer, fullBean);
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
        mCostTime = costTime;
    }

    public int getCacheSizeWhenOpen() {
        return (int) mCacheSizeWhenOpen;
    }

    public long getCostTime() {
        return mCostTime;
    }
}
