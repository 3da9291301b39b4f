/*
 * Holds a limit-reached flag and a long time value with plain getters and setters; @Keep stops
 * code shrinking from removing or renaming them.
 */
package com.vivo.vreader.novel.incentive;

import androidx.annotation.Keep;

@Keep
public class IncentiveConfigBean {
    private boolean isReachLimit;
    private long curTime;

    public boolean isReachLimit() {
        return isReachLimit;
    }

    public void setReachLimit(boolean reachLimit) {
        isReachLimit = reachLimit;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }
}
