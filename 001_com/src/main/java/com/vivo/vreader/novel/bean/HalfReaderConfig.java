/*
 * Holds half-layer reader settings: prompt copy, a window style, slide and static durations, a
 * listen button switch, and a nested cooling limit and period.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * 半层阅读
 */
@Keep
public class HalfReaderConfig {

    public String operationPromptCopy;

    public CoolingStrategy coolingStrategy;

    public int windowStyle;

    public int autoUpSlideDuration;

    public float staticDuration;

    public boolean listenButtonDisplaySwitch;

    @Keep
    public static class CoolingStrategy {
        public int upperLimit;
        public int coolingOffPeriod;
    }
}
