package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * Holds an int value together with its config id, last time and strategy type.
 */
@Keep
public class IntValueRecordTimeSpBean {
    public int value;

    public String configId;

    public long lastTime;

    public int strategyNameType;
}
