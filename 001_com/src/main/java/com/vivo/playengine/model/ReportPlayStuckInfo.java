/*
 * Holds one play's stall report on top of the shared base report fields. The exit flag is fixed at
 * construction, while the loading figures and the player kind are filled in afterwards through
 * their setters.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.report.MediaLoadingInfo;

/**
 * Report of a play's stalls: the player's loading figures and which player kind played.
 */
public class ReportPlayStuckInfo extends ReportBaseInfo {
    public boolean mIsExit;
    public MediaLoadingInfo mMediaLoadingInfo;
    public Constants.PlayerType mPlayerType;

    /**
     * Leaves the loading info and the player type null until their setters are called.
     */
    public ReportPlayStuckInfo(String traceId, boolean useProxy, boolean usePreplayer, boolean isExit,
            SinglePlayerFullBean fullBean) {
        super(traceId, useProxy, usePreplayer, fullBean);
        mIsExit = isExit;
    }

    public boolean isExit() {
        return mIsExit;
    }

    public MediaLoadingInfo getMediaLoadingInfo() {
        return mMediaLoadingInfo;
    }

    public void setMediaLoadingInfo(MediaLoadingInfo info) {
        mMediaLoadingInfo = info;
    }

    public Constants.PlayerType getPlayerType() {
        return mPlayerType;
    }

    public void setPlayerType(Constants.PlayerType playerType) {
        mPlayerType = playerType;
    }
}
