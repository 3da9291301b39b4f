package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * Report of a whole play, sent when it ends; isExit tells whether the user left the page.
 */
public class ReportFullPlayInfo extends ReportBaseInfo {
    public boolean mIsExit;

    public ReportFullPlayInfo(String traceId, boolean useProxy, boolean usePreplayer, SinglePlayerFullBean fullBean,
            boolean isExit) {
        super(traceId, useProxy, usePreplayer, fullBean);
        mIsExit = isExit;
    }

    public boolean isExit() {
        return mIsExit;
    }
}
