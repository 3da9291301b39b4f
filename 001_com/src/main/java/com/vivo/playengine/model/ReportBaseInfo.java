package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * What every play report carries: the play's trace id, whether it went through the local proxy,
 * whether a pre-created player was used, and the player's gathered report data.
 */
public class ReportBaseInfo {
    public String mTraceId;
    public boolean mUseProxy;
    public boolean mUsePreplayer;
    public SinglePlayerFullBean mFullBean;

    public ReportBaseInfo(String traceId, boolean useProxy, boolean usePreplayer, SinglePlayerFullBean fullBean) {
        mTraceId = traceId;
        mUseProxy = useProxy;
        mUsePreplayer = usePreplayer;
        mFullBean = fullBean;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public boolean isUseProxy() {
        return mUseProxy;
    }

    public boolean isUsePreplayer() {
        return mUsePreplayer;
    }

    public SinglePlayerFullBean getFullBean() {
        return mFullBean;
    }
}
