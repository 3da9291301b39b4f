/*
 * Bottom ad settings. timeInterval defaults to 30 when no value is mapped in, and
 * BottomAdFetchTask multiplies it by 1000 to get milliseconds.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.reader.ad.model.PositionDetail;

import java.util.List;

@Keep
public class SkitBottomAdConfig {
    public List<PositionDetail> adConfigs;
    public boolean slideSwitch;
    public int timeInterval = 30; // in seconds
}
