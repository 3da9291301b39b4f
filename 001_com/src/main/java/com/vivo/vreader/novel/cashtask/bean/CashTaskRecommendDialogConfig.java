/*
 * Holds the recommend dialog's popup interval and daily show limit. It only stores the two values,
 * and any value never set reads as 0.
 */
package com.vivo.vreader.novel.cashtask.bean;

import java.io.Serializable;

public class CashTaskRecommendDialogConfig implements Serializable {
    // 弹窗间隔
    private int popupIntervals;
    // 每天弹出次数
    private int timesLimit;

    public int getPopupIntervals() {
        return popupIntervals;
    }

    public void setPopupIntervals(int popupIntervals) {
        this.popupIntervals = popupIntervals;
    }

    public int getTimesLimit() {
        return timesLimit;
    }

    public void setTimesLimit(int timesLimit) {
        this.timesLimit = timesLimit;
    }
}
