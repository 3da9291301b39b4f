/*
 * Holds the gold-reward dialog limits: the reading interval, the popup interval and how many times
 * a day it may show. It only stores them and applies no check itself.
 */
package com.vivo.vreader.novel.cashtask.bean;

import java.io.Serializable;

public class CashTaskGoldDialogConfig implements Serializable {
    // 阅读看书间隔
    private int readIntervals;
    // 弹窗间隔
    private int popupIntervals;
    // 每天弹出次数
    private int timesLimit;

    public int getReadIntervals() {
        return readIntervals;
    }

    public void setReadIntervals(int readIntervals) {
        this.readIntervals = readIntervals;
    }

    public int getPopupIntervals() {
        return popupIntervals;
    }

    public void setPopupIntervals(int popupIntervals) {
        this.popupIntervals = popupIntervals;
    }

    /**
     * Returns 0 if the value was never set, since int fields default to 0.
     */
    public int getTimesLimit() {
        return timesLimit;
    }

    public void setTimesLimit(int timesLimit) {
        this.timesLimit = timesLimit;
    }
}
