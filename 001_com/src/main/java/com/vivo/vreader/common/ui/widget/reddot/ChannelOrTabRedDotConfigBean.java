/*
 * Config bean for a channel or tab red dot; @Keep stops code shrinking from removing or renaming
 * its fields.
 */
package com.vivo.vreader.common.ui.widget.reddot;

import androidx.annotation.Keep;

@Keep
public class ChannelOrTabRedDotConfigBean {
    public String channel; //频道
    public String subscript; //角标
    public int digitalSubscript; //数字角标

    public int frequency; //展示频次
    public double intervalHours; //展示间隔时长（小时）
    public String planName; //计划名称
    /**
     * Starts as true; every other field starts at its Java default.
     */
    public boolean subscriptSwitch = true;  //角标开关
}
