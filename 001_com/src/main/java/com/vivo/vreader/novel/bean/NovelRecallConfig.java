/*
 * Groups the interval, frequency and version for the reader tail recommendation refresh into one
 * Serializable bean with plain accessors; the ints start at 0 and the version at null when unset.
 */
package com.vivo.vreader.novel.bean;

import java.io.Serializable;

/**
 * 阅读器尾部推荐刷新配置
 */
public class NovelRecallConfig implements Serializable {
    /**
     * 刷新间隔时间
     */
    private int recallInterval;
    /**
     * 刷新频次
     */
    private int recallFreq;
    /**
     * 刷新配置版本
     */
    private String recallVersion;

    public int getRecallInterval() {
        return recallInterval;
    }

    public void setRecallInterval(int recallInterval) {
        this.recallInterval = recallInterval;
    }

    public int getRecallFreq() {
        return recallFreq;
    }

    public void setRecallFreq(int recallFreq) {
        this.recallFreq = recallFreq;
    }

    /**
     * Kept as a String, so compare versions as text.
     */
    public String getRecallVersion() {
        return recallVersion;
    }

    public void setRecallVersion(String recallVersion) {
        this.recallVersion = recallVersion;
    }
}
